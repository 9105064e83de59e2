package app.apitest

import kotlinx.coroutines.coroutineScope

class ClearStorageTask(private val viewModel: SubscriptionViewModel) {
    suspend operator fun invoke() {
        // Returns only after the lambda and every coroutine it starts have completed.
        coroutineScope(SyncKvStoreLambda(viewModel.notificationRepository))
    }
}
