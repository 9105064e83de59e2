/*
 * Holds a view model and an error, and when run dispatches LoadFailed carrying that error.
 */
package app.coupon3

import kotlinx.coroutines.CoroutineScope

class ErrorStateUpdater(
    private val viewModel: CouponViewModel,
    private val error: Throwable
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.dispatch(LoadFailed(error))
    }
}
