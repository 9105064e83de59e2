/*
 * Coupon state that carries the error which made loading fail.
 */
package app.coupon3

data class LoadFailed(val throwable: Throwable) : CouponState()
