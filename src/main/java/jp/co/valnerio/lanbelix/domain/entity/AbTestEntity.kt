/*
 * Holds optional banners for the home, toeic and word keys of a JSON object, each defaulting to
 * null.
 */
package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AbTestEntity(
    @Json(name = "home")
    val home: BannerEntity? = null,

    @Json(name = "toeic")
    val toeic: BannerEntity? = null,

    @Json(name = "word")
    val word: BannerEntity? = null
)
