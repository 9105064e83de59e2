/*
 * Holds an offer's start and end strings read from JSON, each defaulting to an empty string.
 */
package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpecialOfferEntity(
    @Json(name = "start")
    val start: String = "",
    @Json(name = "end")
    val end: String = ""
)
