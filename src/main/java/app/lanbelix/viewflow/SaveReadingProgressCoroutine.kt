package app.lanbelix.viewflow

import androidx.lifecycle.viewModelScope
import app.common.AppHelpers
import app.quiz3.ErrorLogHandler
import app.util4.DialogUtils
import java.util.Date
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.TimeEntity
import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Records the current page, audio track index and audio position for the open book. It saves the
 * record, syncs it, and launches reader notifications. PDFActivity.saveReadingProgress runs it on
 * the main thread.
 */
fun saveReadingProgressCoroutine(activity: PDFActivity) {
    val usageRepository = activity.appDel.userDataService
    var bookUsageEntity = usageRepository.findBookUsage(activity.selectedSkuId).second as BookUsageEntity?
    // With no stored record for this book, a new entity is built so the progress still has
    // a record to go into.
    if (bookUsageEntity == null) {
        bookUsageEntity = BookUsageEntity(activity.selectedSkuId)
    }
    val read = bookUsageEntity.read
    read.currentPageNumber = activity.currentPage
    read.audioNumber = activity.audioViewModel.uiStateFlow.value.index
    read.audioTime = TimeEntity(activity.audioViewModel.positionFlow.value.currentPositionMs.toDouble())
    // The last-use time is the device clock at the moment of saving.
    read.lastUse = Date()
    bookUsageEntity.read = read
    // saveUsage reports failure by returning an exception instead of throwing. A non-null
    // result is shown in an error dialog below.
    val excJ = usageRepository.saveUsage(bookUsageEntity)
    val pdfViewModel = activity.pdfViewModel
    // The saved notification (the book usage's upload, "user-book-usage/") is launched only outside
    // course or library mode. It is launched before any error dialog is shown.
    if (!AppHelpers.isCourseOrLibraryMode()) {
        pdfViewModel.viewModelScope.launch(Dispatchers.Default + ErrorLogHandler(CoroutineExceptionHandler.Key, 8)) {
            pdfSyncCoroutine(pdfViewModel)
        }
    }
    if (excJ != null) {
        DialogUtils.showError(activity, excJ, UnitLambda.EMPTY_11)
    }
    // The sync runs even when the local save returned an exception.
    usageRepository.syncUsageIfNewer(bookUsageEntity, true, false) { PdfErrorHandler(activity, 3)(it) }
    // Each launch gets its own error handler instance ("user-quiz-usage/").
    if (!AppHelpers.isCourseOrLibraryMode()) {
        pdfViewModel.viewModelScope.launch(Dispatchers.Default + ErrorLogHandler(CoroutineExceptionHandler.Key, 9)) {
            pdfCheckCoroutine(pdfViewModel)
        }
    }
}
