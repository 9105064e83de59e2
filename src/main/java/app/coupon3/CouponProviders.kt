/*
 * Supplies a value by index for lazy initializers: Unit for 0–6 and 8–12, the view model's
 * couponStatusTracker for 7, and use cases from Hilt entry points for 13 and for any other index.
 */
package app.coupon3

import app.common.ResourceStrings
import app.entrypoint.DownloadAllCouponsEntryPoint
import app.entrypoint.ShowEndCouponScreenEntryPoint
import dagger.hilt.EntryPoints

class CouponProviders(
    private val idx: Int,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (idx) {
            in 0..6, in 8..12 -> Unit
            7 -> CouponViewModel.couponStatusTracker
            // Each call looks the entry point up again from the application context, and the lazy
            // holders in CouponViewModel keep the first result.
            13 -> EntryPoints.get(
                ResourceStrings.applicationContext(),
                DownloadAllCouponsEntryPoint::class.java,
            ).downloadAllCouponsUseCase()
            else -> EntryPoints.get(
                ResourceStrings.applicationContext(),
                ShowEndCouponScreenEntryPoint::class.java,
            ).showEndCouponScreenUseCase()
        }
}
