package app.entrypoint

import app.coupon5.DownloadAllCouponsDependencies

/** Hands the home coupon loader the coupon download use case of the app's component graph. */
interface DownloadAllCouponsEntryPoint {
    fun downloadAllCouponsUseCase(): DownloadAllCouponsDependencies
}
