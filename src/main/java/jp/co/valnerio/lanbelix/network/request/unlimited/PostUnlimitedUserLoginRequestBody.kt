/*
 * Holds the JSON body of the unlimited-user login POST. Moshi writes each field under its @Json
 * name, and unlimitedUserId is written as a JSON number.
 */
package jp.co.valnerio.lanbelix.network.request.unlimited

import com.squareup.moshi.Json

data class PostUnlimitedUserLoginRequestBody(

    @Json(name = "email")
    var email: String,

    @Json(name = "auth0Token")
    var auth0Token: String,

    @Json(name = "unlimitedContractCode")
    var unlimitedContractCode: String,

    @Json(name = "unlimitedUserId")
    var unlimitedUserId: Double,
)
