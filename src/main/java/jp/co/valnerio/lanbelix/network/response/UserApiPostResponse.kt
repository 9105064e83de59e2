/*
 * Holds the single count field decoded from a JSON response.
 */
package jp.co.valnerio.lanbelix.network.response

import com.squareup.moshi.Json

data class UserApiPostResponse(
    @Json(name = "count") var count: Long
)
