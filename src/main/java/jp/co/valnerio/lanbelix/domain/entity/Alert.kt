/*
 * Holds an alert's title, message and logout text, each nullable and mutable.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class Alert(
    var title: String?,
    var message: String?,
    var logout: String?
)
