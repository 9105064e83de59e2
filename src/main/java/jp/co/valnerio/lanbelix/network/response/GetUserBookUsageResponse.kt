/*
 * Holds one usage record decoded by Moshi, with two JSON text fields, jsonData and
 * jsonDataLogined, kept as raw strings. sendAPIFlag and modifiedAt are ignored by Moshi, so after
 * decoding they hold their defaults of true and 0 until code sets them.
 */
package jp.co.valnerio.lanbelix.network.response

import com.squareup.moshi.Json

data class GetUserBookUsageResponse(
    @Json(name = "tid")
    var tid: String,

    @Json(name = "appUuid")
    var appUuid: String,

    @Json(name = "alcSkuId")
    var alcSkuId: String,

    @Json(name = "jsonData")
    var jsonData: String,

    @Json(name = "jsonDataLogined")
    var jsonDataLogined: String,

    @Json(ignore = true)
    var sendAPIFlag: Boolean = true,

    @Json(ignore = true)
    var modifiedAt: Long = 0
) {
    /**
     * Copies the five JSON fields and sets a new modifiedAt. sendAPIFlag is not carried over and
     * reverts to true.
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
