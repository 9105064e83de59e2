/*
 * Marks the view model as loading, runs five startup steps concurrently in the caller's scope, and
 * runs the coupon repository step only after all five finish.
 */
package app.coupon3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun CoroutineScope.loadCouponsJob(viewModel: CouponViewModel) {
    viewModel.dispatch(Loading)
    val jobs = listOf(
        async { viewModel.updateLearningGenres.execute() },
        async { viewModel.examState.execute() },
        async { viewModel.appearanceStore.execute() },
        async { viewModel.subscriptionStateStore.execute() },
        async { viewModel.couponIdState.execute() },
    )
    // Rethrows the first failure, so couponRepository is skipped when any step throws.
    jobs.awaitAll()
    viewModel.couponRepository.execute()
}
