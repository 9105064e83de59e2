/*
 * Holds a requester's name and email; name starts as an empty string and email as null.
 */
package jp.co.valnerio.lanbelix.network.request

data class Requester(
    var name: String? = "",
    var email: String? = null
)
