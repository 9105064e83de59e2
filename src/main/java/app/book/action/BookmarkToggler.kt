/*
 * Flips one book's bookmark: it reads the user's stored set, then removes every entry with
 * targetId or adds a favorite copy of viewModel.bookData, writes the set back and inverts
 * bookmarkedState.
 */
package app.book.action

import app.ui.screens.BookDetailData

class BookmarkToggler(
    private val targetId: String,
    private val viewModel: CourseUnitListViewModel,
    private val isBookmarked: Boolean,
    private val isCompleted: Boolean
) {
    fun toggle() {
        if (targetId.isBlank()) return

        val items = viewModel.setReader.read(viewModel.dataKey, BookDetailData::class.java, arrayOf(viewModel.courseUserId.value))
        // This local shadows the constructor flag, so the branch follows the view model's current
        // state, while this.isBookmarked below only fills isPurchased.
        val isBookmarked = viewModel.bookmarkedState.value
        val updatedItems = items.toMutableSet()

        if (isBookmarked) {
            updatedItems.removeIf { it.alcSkuId == targetId }
        } else {
            updatedItems.add(viewModel.bookData.copy(isFavorite = true, isPurchased = this.isBookmarked, isLearning = isCompleted, isRequired = false, downloadedDataList = emptyList(), favoritedEpochTimeMs = System.currentTimeMillis()))
        }

        viewModel.setWriter.write(viewModel.dataKey, updatedItems, BookDetailData::class.java, arrayOf(viewModel.courseUserId.value))
        viewModel.bookmarkedState.value = !viewModel.bookmarkedState.value
    }
}
