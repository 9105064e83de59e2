package app.ui.callbacks

import booktop.LibraryViewModel
import booktop.updateFavoriteItems
import kotlinx.coroutines.CoroutineScope

/**
 * Reads the favourite books again into the activity's library view model (BookListFragment's
 * loadFavorites), which the book screens follow.
 */
class FavoritesLoadTask(val fragment: BookListFragment, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.viewModel2.value as LibraryViewModel
        viewModel.updateFavoriteItems("")
    }
}
