/*
 * Data holder for one mutable title string, with value-based equality.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class Title(
    var title: String
)
