package app.book.action

import app.ui.screens.BookDetailData
import jp.co.valnerio.lanbelix.common.MyApplication
import kotlinx.coroutines.CoroutineScope

/**
 * The unit list's loading (written from its callers, CourseUnitListActivity and
 * CourseUnitListAction kind 4): the course's book with its cover (ThumbnailSaver), then whether it
 * is among the course user's favourite books, which the menu's icon follows.
 */
suspend fun CoroutineScope.loadCourseUnitList(viewModel: CourseUnitListViewModel, alcSkuId: String) {
    ThumbnailSaver(viewModel, MyApplication.appContext, alcSkuId).save()
    CourseUnitListCoroutine(viewModel)(this)
}

/** The favourite state of the unit list's loaded book, read again from the store. */
fun CourseUnitListCoroutine(viewModel: CourseUnitListViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.courseInfo?.let { book ->
        val favorites = viewModel.setReader.read(viewModel.dataKey, BookDetailData::class.java, arrayOf(viewModel.courseUserId.value))
        viewModel.bookmarkedState.value = favorites.any { it.alcSkuId == book.alcSkuId }
    }
}
