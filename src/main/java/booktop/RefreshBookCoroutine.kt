package booktop

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import app.kvstore.sync.SyncKvStoreLambda

class RefreshBookCoroutine(private val viewModel: LibraryViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.bookRefresher.refresh()
        val repo = viewModel.syncRepository
        // Starts after refresh returns and suspends until the sync and its children finish.
        coroutineScope(SyncKvStoreLambda(repo))
    }
}
