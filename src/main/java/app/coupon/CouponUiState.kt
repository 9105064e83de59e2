/*
 * Holds the coupon's activation status and its expiry date text ready for display.
 */
package app.coupon

data class CouponUiState(
    val couponActivateStatus: CouponActivateStatus,
    val expiredDateForDisplay: String
)
