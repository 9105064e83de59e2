/*
 * Runs the view model's subscriptionStateStore execute call and hands back its result as Any?.
 */
package app.coupon3

import kotlinx.coroutines.CoroutineScope

class QuaternaryFetchCoroutine(private val viewModel: CouponViewModel) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = viewModel.subscriptionStateStore.execute()
}
