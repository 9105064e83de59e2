/*
 * Moshi maps a JSON object's "uuid" and "expire" fields here, both kept as raw strings.
 */
package jp.co.valnerio.lanbelix.network.response

import com.squareup.moshi.Json as JsonName

data class UserSubscriptionTrialResponse(
    @JsonName(name = "uuid") var uuid: String,
    @JsonName(name = "expire") var expire: String,
)
