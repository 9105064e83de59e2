package app.coupon3

import kotlinx.coroutines.CoroutineScope

class ErrorStateUpdater(
    private val viewModel: HomeViewModel,
    private val error: Throwable
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // LoadFailed keeps the throwable; the Braze collector ignores this state.
        viewModel.updateSubscriptionState(LoadFailed(error))
    }
}
