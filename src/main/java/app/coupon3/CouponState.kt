package app.coupon3

/** The home tab's subscription and coupon load state: a loaded plan, or the failure of a load. */
abstract class CouponState

/** Nothing loaded yet: the view model's first state. */
object Initial : CouponState()

/** The coupon loads are running. */
object Loading : CouponState()
