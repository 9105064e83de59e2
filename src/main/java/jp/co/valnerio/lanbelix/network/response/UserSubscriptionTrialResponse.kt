package jp.co.valnerio.lanbelix.network.response

import com.squareup.moshi.Json

/**
 * Both fields are non-null strings, and expire stays unparsed text.
 */
data class UserSubscriptionTrialResponse(
    @Json(name = "uuid") var uuid: String,
    @Json(name = "expire") var expire: String,
)
