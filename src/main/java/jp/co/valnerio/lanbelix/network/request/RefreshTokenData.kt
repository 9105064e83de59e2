/*
 * Carries a refresh token; @Json pins the JSON key refreshToken even if the property is renamed.
 */
package jp.co.valnerio.lanbelix.network.request

import com.squareup.moshi.Json

data class RefreshTokenData(
    @Json(name = "refreshToken")
    val refreshToken: String?
)
