/*
 * Holds a single URL string as a message value.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class HyperlinkMessage(
    val url: String,
)
