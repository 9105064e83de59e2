/*
 * Holds a user's read state for one news item. The last two fields are excluded from JSON and
 * default to true and 0.
 */
package jp.co.valnerio.lanbelix.network.response.news

import com.squareup.moshi.Json

data class GetUserNewsResponse(
    @Json(name = "tid") var tid: String,
    @Json(name = "appUuid") var appUuid: String,
    @Json(name = "id") var id: String,
    @Json(name = "isRead") var isRead: Boolean,
    @Json(ignore = true) var sendAPIFlag: Boolean = true,
    @Json(ignore = true) var modifiedAt: Long = 0L,
) {
    /**
     * sendAPIFlag is not copied and resets to true.
     */
    constructor(response: GetUserNewsResponse, modifiedAt: Long) : this(
        response.tid,
        response.appUuid,
        response.id,
        response.isRead,
        modifiedAt = modifiedAt
    )
}
