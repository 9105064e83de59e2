package jp.co.valnerio.lanbelix.network.request.unlimited

import com.squareup.moshi.Json as o_2

/**
 * Payload for the login POST; every field is mutable and non-null.
 */
data class PostUnlimitedUserLoginRequestBody(

    @o_2(name = "email")
    var email: String,

    @o_2(name = "auth0Token")
    var auth0Token: String,

    @o_2(name = "unlimitedContractCode")
    var unlimitedContractCode: String,

    @o_2(name = "unlimitedUserId")
    var unlimitedUserId: Double,
)
