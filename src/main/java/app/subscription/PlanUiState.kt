package app.subscription

import jp.co.valnerio.lanbelix.domain.entity.CouponEntity
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType

/**
 * A null date means no subscription purchase, and a null coupon means none was found.
 */
data class PlanUiState(
    // 購読の更新日
    var subscriptionUpdateDate: String?,
    // 購読の種類
    var subscriptionType: SubscriptionType,
    // 利用可能なクーポン
    var couponEntity: CouponEntity?,
) {
    /** The names the plan view reads the state by. */
    val expireDate: String? get() = subscriptionUpdateDate
    val type: SubscriptionType get() = subscriptionType
    val coupon: CouponEntity? get() = couponEntity
}
