package app.ui.callbacks

import booktop.LibraryViewModel
import booktop.refreshBook
import kotlinx.coroutines.CoroutineScope

/**
 * The study book list's full refresh (BookListFragment, ResultCallbackLambda 2): the activity's
 * library view model refreshes the books and the key-value store, then the list is loaded again.
 */
class RefreshTask(val fragment: BookListFragment, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.viewModel2.value as LibraryViewModel
        viewModel.refreshBook()
        fragment.loadBooks()
    }
}
