/*
 * Pairs subscription type and offer eligibility with a book's alcSkuId, thumbnail, title and
 * price.
 */
package jp.co.valnerio.lanbelix.domain.entity.display

data class SubscriptionOffer2DisplayEntity(
    var type: SubscriptionType,
    var canUseOfferPlan: Boolean,
    var alcSkuId: String,
    var thumbnail: Thumbnail,
    var bookTitle: String,
    var price: String
)
