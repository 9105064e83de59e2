package app.coupon3

import jp.co.valnerio.lanbelix.entity.toCouponEntity

suspend fun refreshCouponEntity(viewModel: CouponViewModel) {
    viewModel.subscriptionUseCase.loadAppState()
    viewModel.downloadAllCouponsUseCase.downloadAll()
    val coupon = viewModel.couponQuery.invoke()
    // A null query result leaves any previously set currentCoupon unchanged.
    if (coupon != null) {
        viewModel.currentCoupon = coupon.toCouponEntity()
    }
}
