/*
 * Mutable record of a product id with its expiration date as String and Long.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class ItemInfo(
    var productId: String,
    var expirationDate: String,
    var expirationDateMS: Long
)
