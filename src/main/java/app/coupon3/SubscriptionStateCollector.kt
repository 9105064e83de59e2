package app.coupon3

import kotlinx.coroutines.CoroutineScope

class SubscriptionStateCollector(private val fragment: HomeFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends while collecting; each state goes to BrazeAttributeCollector.
        fragment.viewModel.subscriptionState.collect(BrazeAttributeCollector(fragment))
    }
}
