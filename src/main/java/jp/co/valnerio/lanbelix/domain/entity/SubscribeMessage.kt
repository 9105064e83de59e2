/*
 * Immutable message that carries a single plan name as a string.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class SubscribeMessage(val plan: String)
