/*
 * Removes one book by SKU id from the favorites, then writes the shortened list to the observable
 * state, the books field and persisted storage under the current course state key.
 */
package app.course

import app.ui.screens.BookDetailData
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys

internal class RemoveFavoriteBookJob(private val viewModel: CourseViewModel, private val bookId: String) {
    fun run() {
        val current = viewModel.favoriteBooks.value.toMutableList()
        val index = current.indexOfFirst { it.alcSkuId == bookId }
        // An unknown id leaves state and storage untouched.
        if (index != -1) {
            current.removeAt(index)
            viewModel.favoriteBooks.value = current
            viewModel.books = current
            viewModel.progressRepository.putSet(
                DataKeys.FavoriteBooks,
                current.toSet(),
                BookDetailData::class.java,
                viewModel.lazyCourseState.value as String
            )
        }
    }
}
