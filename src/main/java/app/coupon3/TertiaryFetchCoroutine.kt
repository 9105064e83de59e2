/*
 * Runs appearanceStore.execute on the view model and returns its result as Any?.
 */
package app.coupon3

import kotlinx.coroutines.CoroutineScope

class TertiaryFetchCoroutine(private val viewModel: CouponViewModel) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = viewModel.appearanceStore.execute()
}
