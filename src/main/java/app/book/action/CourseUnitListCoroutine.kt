package app.book.action

import app.common.AppHelpers
import app.model.BookKind
import app.ui.screens.BookDetailData
import java.io.File
import jp.co.valnerio.lanbelix.common.MyApplication
import kotlinx.coroutines.CoroutineScope

/**
 * The unit list's loading (run by CourseUnitListActivity and
 * CourseUnitListAction kind 4): the course's book with its cover (ThumbnailSaver), then whether it
 * is among the course user's favourite books, which the menu's icon follows.
 */
suspend fun CoroutineScope.loadCourseUnitList(viewModel: CourseUnitListViewModel, alcSkuId: String) {
    // On a first opening the book info is not on the device yet: the unit list's SKU selection
    // downloads it and then saves the book (MultiActionLambda kind 7).
    val context = MyApplication.appContext
    if (!File(AppHelpers.getSkuFileUri(context, BookKind.BOOK_INFO, alcSkuId).path!!).exists()) return
    ThumbnailSaver(viewModel, context, alcSkuId).save()
    CourseUnitListCoroutine(viewModel)(this)
}

/** The favourite state of the unit list's loaded book, read again from the store. */
fun CourseUnitListCoroutine(viewModel: CourseUnitListViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.courseInfo?.let { book ->
        val favorites = viewModel.setReader.read(viewModel.dataKey, BookDetailData::class.java, arrayOf(viewModel.courseUserId.value))
        viewModel.bookmarkedState.value = favorites.any { it.alcSkuId == book.alcSkuId }
    }
}
