/*
 * Reads the user's stored bookmark set and saved category, then pushes into the view model whether
 * bookId is bookmarked, plus the category name and its position among the DelegateFactory entries.
 */
package app.book.action

import app.model.DelegateFactory
import app.ui.screens.BookDetailData

class BookStateLoader(private val viewModel: CourseUnitListViewModel, private val bookId: String) {
    fun load() {
        val targetList = viewModel.setReader.read(viewModel.dataKey, BookDetailData::class.java, arrayOf(viewModel.courseUserId.value))
        val bookmarked = targetList.any { it.alcSkuId == bookId }
        viewModel.bookmarkedState.value = bookmarked
        val categoryName = viewModel.stringReader.read(viewModel.categoryKey, String::class.java, arrayOf(viewModel.courseUserId.value, bookId)).firstOrNull().orEmpty()
        // indexOfFirst yields -1 when no entry's label matches the name that was read.
        val categoryIndex = DelegateFactory.entries.indexOfFirst { it.label == categoryName }
        viewModel.selectedCategoryIndex.value = categoryIndex
        viewModel.selectedCategoryName.value = categoryName
    }
}
