package jp.co.valnerio.lanbelix.network.response

import com.squareup.moshi.Json as JsonField

/**
 * Here modifiedAt is a JSON-mapped String, not a local Long as in the other responses.
 */
data class GetUserKvStoreResponse(
        @JsonField(name = "jsonKey")
        var jsonKey: String,

        @JsonField(name = "jsonData")
        var jsonData: String,

        @JsonField(name = "appUuid")
        var appUuid: String,

        @JsonField(name = "appPlatform")
        var appPlatform: String,

        @JsonField(name = "modifiedAt")
        var modifiedAt: String
) {
    /**
     * Copies all five fields unchanged.
     */
    constructor(response: GetUserKvStoreResponse) : this(
            jsonKey = response.jsonKey,
            jsonData = response.jsonData,
            appUuid = response.appUuid,
            appPlatform = response.appPlatform,
            modifiedAt = response.modifiedAt
    )
}
