package booktop

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import app.kvstore.sync.syncKvStoreLambda

class RefreshBookCoroutine(private val viewModel: LibraryViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.quizRepository.execute()
        // The key-value sync use case (the model's SyncKvStoreUseCase, built by ViewModelFactory variant 0).
        val repo = viewModel.notificationRepository
        // Starts after refresh returns and suspends until the sync and its children finish.
        coroutineScope { repo.syncKvStoreLambda() }
    }
}
