/*
 * Holds a nullable text body and a nullable list of upload strings.
 */
package jp.co.valnerio.lanbelix.network.request

data class Comment(
    var body: String? = null,
    var uploads: List<String?>? = null
)
