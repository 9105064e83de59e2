package app.entrypoint

import app.coupon5.EndCouponDependencies

/** Hands the home coupon loader the coupon end use case of the app's component graph. */
interface ShowEndCouponScreenEntryPoint {
    fun showEndCouponScreenUseCase(): EndCouponDependencies
}
