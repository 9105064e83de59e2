/*
 * Runs examState.execute on the view model and returns its result as Any?.
 */
package app.coupon3

import kotlinx.coroutines.CoroutineScope

class SecondaryFetchCoroutine(private val viewModel: CouponViewModel) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = viewModel.examState.execute()
}
