/*
 * Moshi-generated adapter parses an optional upload object holding a nullable token.
 */
package jp.co.valnerio.lanbelix.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InquiryResponse(
    val upload: Upload?,
) {
    data class Upload(
        val token: String?,
    )
}
