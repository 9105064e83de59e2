/*
 * Holds one key/value entry decoded by Moshi. Unlike the other responses, modifiedAt here is read
 * from JSON as a String, and no field is ignored by Moshi.
 */
package jp.co.valnerio.lanbelix.network.response

import com.squareup.moshi.Json

data class GetUserKvStoreResponse(
        @Json(name = "jsonKey")
        var jsonKey: String,

        @Json(name = "jsonData")
        var jsonData: String,

        @Json(name = "appUuid")
        var appUuid: String,

        @Json(name = "appPlatform")
        var appPlatform: String,

        @Json(name = "modifiedAt")
        var modifiedAt: String
) {
    /**
     * Copies all five properties one by one, giving the same values as the data class copy().
     */
    constructor(response: GetUserKvStoreResponse) : this(
            jsonKey = response.jsonKey,
            jsonData = response.jsonData,
            appUuid = response.appUuid,
            appPlatform = response.appPlatform,
            modifiedAt = response.modifiedAt
    )
}
