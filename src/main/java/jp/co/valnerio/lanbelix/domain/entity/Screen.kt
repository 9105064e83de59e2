/*
 * Holds a mutable screen URL together with its parameter string.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class Screen(
    var url: String,
    var params: String
)
