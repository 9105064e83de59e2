package app.coupon3

suspend fun loadCouponDetail(viewModel: CouponViewModel, code: String) {
    // LiveData.value must be set on the main thread, so callers launch this without
    // Dispatchers.IO.
    viewModel.couponLiveData.value = viewModel.couponDetailRepository.hasUnread(code)
}
