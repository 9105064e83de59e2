/*
 * Maps a token reply with userId, refreshToken and accessToken, all declared non-null, with each
 * JSON key pinned by @Json.
 */
package jp.co.valnerio.lanbelix.network.request

import com.squareup.moshi.Json

data class ResponseTokenData(
    @Json(name = "userId")
    val userId: String,
    @Json(name = "refreshToken")
    val refreshToken: String,
    @Json(name = "accessToken")
    val accessToken: String
)
