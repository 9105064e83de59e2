/*
 * Moshi-mapped banner with nullable image and url that default to empty strings when absent, and a
 * non-null displayBooks list.
 */
package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendedAppBannerEntity(
    @Json(name = "image")
    val image: String? = "",
    @Json(name = "url")
    val url: String? = "",
    @Json(name = "displayBooks")
    val displayBooks: List<String> = listOf()
)
