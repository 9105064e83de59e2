package app.coupon3

/** The home tab's subscription and coupon load state: a loaded plan, or the failure of a load. */
abstract class CouponState
