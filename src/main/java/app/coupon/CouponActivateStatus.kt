package app.coupon

/** The outcome of a coupon activation, as the coupon screens show it. */
enum class CouponActivateStatus {
    UNKNOWN,
    SUCCESS,
    INVALID,
    EXPIRED,
    ACTIVATE_COUNT_LIMIT,
    HAS_USED_SAME_COUPON_PAST,
    ALREADY_COUPON_IN_USER_STATUS,
    ALREADY_SUBSCRIBED_IN_USER_STATUS,
}
