/*
 * Collects the home view model's state flow into a new BrazeAttributeCollector. The unchecked cast
 * assumes that flow carries CouponState values.
 */
package app.coupon3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class SubscriptionStateCollector(private val fragment: HomeFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        (fragment.homeViewModel.stateFlow as Flow<CouponState>).collect(BrazeAttributeCollector(fragment))
    }
}
