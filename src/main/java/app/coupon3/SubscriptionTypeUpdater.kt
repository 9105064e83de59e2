/*
 * Dispatches LoadedSubscription with the captured subscription type. That state is the only
 * CouponState case that BrazeAttributeCollector acts on.
 */
package app.coupon3

import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import kotlinx.coroutines.CoroutineScope

class SubscriptionTypeUpdater(
    private val viewModel: CouponViewModel,
    private val subscriptionType: SubscriptionType
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.dispatch(LoadedSubscription(subscriptionType))
    }
}
