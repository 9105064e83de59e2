/*
 * Moshi-mapped wrapper for the list under "banners", which is empty when the key is absent.
 */
package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendedAppBannersEntity(
    @Json(name = "banners")
    val banners: List<RecommendedAppBannerEntity> = listOf()
)
