/*
 * Event passing the coupon end date string through unchanged under the key
 * lanbelix_plus_coupon_end.
 */
package analytics.events

import app.lifecycle.BaseActionProvider

data class LanbelixPlusCouponEndEvent(
    val couponEndExpiredDate: String,
) : BaseActionProvider("lanbelix_plus_coupon_end", couponEndExpiredDate) {
    override fun toString(): String = "LanbelixPlusCouponEnd(couponEndExpiredDate=$couponEndExpiredDate)"
}
