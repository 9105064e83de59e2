package jp.co.valnerio.lanbelix.network.response

import com.squareup.moshi.Json as JsonField

/**
 * sendAPIFlag and modifiedAt are ignored by the JSON mapping, so they exist only locally.
 */
data class GetUserBookUsageResponse(
    @JsonField(name = "tid")
    var tid: String,

    @JsonField(name = "appUuid")
    var appUuid: String,

    @JsonField(name = "alcSkuId")
    var alcSkuId: String,

    @JsonField(name = "jsonData")
    var jsonData: String,

    @JsonField(name = "jsonDataLogined")
    var jsonDataLogined: String,

    @JsonField(ignore = true)
    var sendAPIFlag: Boolean = true,

    @JsonField(ignore = true)
    var modifiedAt: Long = 0
) {
    /**
     * Copies the JSON fields and sets modifiedAt. sendAPIFlag reverts to true whatever the source
     * held.
     */
    constructor(getUserBookUsageResponse: GetUserBookUsageResponse, modifiedAt: Long) : this(
        tid = getUserBookUsageResponse.tid,
        appUuid = getUserBookUsageResponse.appUuid,
        alcSkuId = getUserBookUsageResponse.alcSkuId,
        jsonData = getUserBookUsageResponse.jsonData,
        jsonDataLogined = getUserBookUsageResponse.jsonDataLogined,
        modifiedAt = modifiedAt
    )
}
