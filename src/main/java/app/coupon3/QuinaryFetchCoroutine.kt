/*
 * Runs couponIdState.execute on the view model and returns whatever it yields as Any?.
 */
package app.coupon3

import kotlinx.coroutines.CoroutineScope

class QuinaryFetchCoroutine(private val viewModel: CouponViewModel) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = viewModel.couponIdState.execute()
}
