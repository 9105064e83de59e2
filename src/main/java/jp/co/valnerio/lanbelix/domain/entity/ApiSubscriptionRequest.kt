package jp.co.valnerio.lanbelix.domain.entity

/**
 * Subscription request holding a purchase token and product id, both null by default.
 */
data class ApiSubscriptionRequest(
        var purchaseToken: String? = null,
        var productId: String? = null
)
