/*
 * Downloads all coupons with the view model's coupon dependencies, returning only after that
 * scope's work has finished.
 */
package splash

import app.coupon5.DownloadAllCouponsCoroutine
import kotlinx.coroutines.coroutineScope

internal suspend fun splashPrefetchCoroutine(viewModel: SplashViewModel) {
    val dependencies = viewModel.couponDependencies
    coroutineScope { DownloadAllCouponsCoroutine(dependencies)() }
}
