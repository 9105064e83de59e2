/*
 * Lists the outcomes of activating a coupon: one success, a generic failure with an optional
 * throwable, and six specific failures told apart only by type.
 */
package jp.co.valnerio.lanbelix.model.usecase

sealed class ResultOfActivateCoupon {
    data object Success : ResultOfActivateCoupon()

    /**
     * e is a var, so changing it after creation changes equals and hashCode.
     */
    data class Failure(var e: Throwable? = null) : ResultOfActivateCoupon()

    data object FailureAsExpired : ResultOfActivateCoupon()

    data object FailureAsInvalid : ResultOfActivateCoupon()

    data object FailureAsAlreadyCouponInUserStatus : ResultOfActivateCoupon()

    data object FailureAsAlreadySubscribedInUserStatus : ResultOfActivateCoupon()

    data object FailureAsHasUsedSameCouponPast : ResultOfActivateCoupon()

    data object FailureAsActivateCountLimit : ResultOfActivateCoupon()
}
