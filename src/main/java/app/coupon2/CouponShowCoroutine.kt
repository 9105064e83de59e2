/*
 * Collects the view model's coupon until the calling scope is cancelled, binding each coupon's
 * expiry date and dismissing the dialog on null.
 */
package app.coupon2

import jp.co.valnerio.lanbelix.R

/**
 * クーポンを表示する
 */
internal suspend fun CouponDialogFragment.CouponShowCoroutine() {
    viewModel.coupon.collect { coupon ->
        if (coupon == null) {
            dismiss()
        } else {
            // クーポン表示更新
            binding.date1.text = getString(R.string.coupon_date, coupon.getExpireDateAsYyyyMmDdHhMmDd())
        }
    }
}
