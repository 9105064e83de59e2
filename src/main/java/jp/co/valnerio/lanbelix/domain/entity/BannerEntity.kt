/*
 * Banner data read by Moshi: url, width, height and position strings, each nullable and an empty
 * string when missing from the JSON.
 */
package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerEntity(
    @Json(name = "url") val url: String? = "",
    @Json(name = "width") val width: String? = "",
    @Json(name = "height") val height: String? = "",
    @Json(name = "position") val position: String? = ""
)
