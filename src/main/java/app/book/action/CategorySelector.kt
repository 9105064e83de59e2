/*
 * Applies a chosen category to the view model and persists its label through categorySetWriter,
 * keyed by the current user and book.
 */
package app.book.action

import app.model.DelegateFactory
import util.AppContextHolder

class CategorySelector(private val viewModel: CourseUnitListViewModel, private val categoryId: Int) {
    fun select() {
        // first throws NoSuchElementException if no entry has this id; the id itself is then
        // stored as the selected index.
        val category = DelegateFactory.entries.first { it.id == categoryId }
        viewModel.selectedCategoryIndex.value = categoryId
        viewModel.selectedCategoryName.value = category.label

        // カテゴリ保存
        val target = AppContextHolder.createSet(viewModel.selectedCategoryName.value)
        viewModel.categorySetWriter.write(viewModel.categoryKey, target, String::class.java, arrayOf(viewModel.courseUserId.value, viewModel.bookData.alcSkuId))
    }
}
