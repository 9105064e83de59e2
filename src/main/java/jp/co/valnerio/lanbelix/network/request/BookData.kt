/*
 * Holds the book URL from the JSON field url, which may be null.
 */
package jp.co.valnerio.lanbelix.network.request

import com.squareup.moshi.Json

data class BookData(
    @Json(name = "url")
    val url: String?
) {
}
