/*
 * Holds two optional banner groups read from JSON keys "fantaSpeak" and "santa"; either is null
 * when absent.
 */
package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendedAppEntity(
    @Json(name = "fantaSpeak")
    val fantaSpeak: RecommendedAppBannersEntity? = null,
    @Json(name = "santa")
    val santa: RecommendedAppBannersEntity? = null,
)
