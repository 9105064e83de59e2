/*
 * Holds an optional, mutable id and string value for one custom field.
 */
package jp.co.valnerio.lanbelix.network.request

data class CustomField(
    var id: Long? = null,
    var value: String? = null,
)
