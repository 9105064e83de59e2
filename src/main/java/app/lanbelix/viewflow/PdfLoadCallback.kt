/*
 * Handles two load results for the PDF screen, and kind chooses which one. Kind 0 takes a book
 * entity, and any other kind takes a read-page entity. Both arrive as untyped error and value
 * pairs that are cast inside each branch, so a wrong type for the kind throws a
 * ClassCastException. The read-page branch fills the activity's page and audio state and looks up
 * usage for the selected SKU. It then either reports the lookup error, or updates the read entity
 * and refreshes the toolbar.
 */
package app.lanbelix.viewflow

import androidx.lifecycle.lifecycleScope
import app.error.ErrorReporter
import app.permission3.ConfirmOption
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.BookReadPageEntity
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// PDF 画面の読み込みコールバック。kind で処理を切り替える
internal class PdfLoadCallback(private val activity: PDFActivity, private val kind: Int) : (Any?, Any?) -> Unit {
    override fun invoke(error: Any?, value: Any?) {
        if (kind == 0) {
            val e = error as Exception?
            val bookEntity = value as BookEntity?
            if (e != null && !ErrorReporter.handleError(activity, e, ConfirmOption.DEFAULT)) return
            // A null bookEntity is passed through unchanged to the book name display.
            GlobalScope.launch(Dispatchers.Main, block = ShowBookNameCoroutine(activity, bookEntity, null) as suspend CoroutineScope.() -> Unit)
            activity.book = bookEntity
            // A null entity counts as not purchased.
            activity.payed = bookEntity?.isPurchased ?: false
            return
        }
        val e = error as Exception?
        val readPage = value as BookReadPageEntity?
        if (e != null && !ErrorReporter.handleError(activity, e, PdfAction(activity, 1))) return
        // A null page with no error still shows a warning about missing contents.
        if (readPage == null) {
            activity.showError(LogLevel2.WARNING, ErrorCode.bookContentsNotFound)
            return
        }
        activity.readPage = readPage
        val allEntity = readPage.allEntity
        activity.audioList = allEntity
        activity.audioViewModel.loadEntities(activity.selectedSkuId, allEntity)
        // findBookUsage returns an error and entity pair directly, after the entries are set.
        val (usageError, usageEntity) = (activity.application as MyApplication).userDataService
            .findBookUsage(activity.selectedSkuId)
        // A lookup error is only reported, and the read entity and toolbar keep their old state.
        if (usageError != null) {
            ErrorReporter.report(activity, usageError, null)
        } else {
            activity.updateReadEntity(usageEntity as BookUsageEntity?)
            // This refresh runs in lifecycleScope, so it is tied to the activity's lifecycle,
            // unlike the GlobalScope launch in the book branch.
            activity.lifecycleScope.launch(Dispatchers.Main, block = RefreshToolbarCoroutine(activity, activity, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
