/*
 * Runs the subscription step, downloads all coupons, then keeps the stored coupon as
 * currentCoupon; when none is found, the previous value stays.
 */
package app.coupon3

import app.coupon5.DownloadAllCouponsCoroutine
import jp.co.valnerio.lanbelix.entity.toCouponEntity

suspend fun refreshCouponEntity(viewModel: CouponViewModel) {
    viewModel.subscriptionUseCase.execute()
    DownloadAllCouponsCoroutine(viewModel.downloadAllCouponsUseCase)()
    val coupon = viewModel.couponQuery.findCoupon()
    if (coupon != null) {
        viewModel.currentCoupon = coupon.toCouponEntity()
    }
}
