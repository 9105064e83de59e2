/*
 * Supplies CouponViewModel.Factory wherever a factory producer for viewModels is expected.
 */
package app.coupon2

object CouponDefaultFactory : Function0<androidx.lifecycle.ViewModelProvider.Factory> {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory = CouponViewModel.Factory
}
