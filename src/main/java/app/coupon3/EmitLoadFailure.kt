/*
 * Hands a failed coupon load to the view model as LoadFailed.
 */
package app.coupon3

suspend fun emitLoadFailure(viewModel: CouponViewModel, error: Throwable) {
    viewModel.dispatch(LoadFailed(error))
}
