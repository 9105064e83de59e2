/*
 * Holds one favorite entry decoded by Moshi: tid, appUuid, alcSkuId, order, updateDate and
 * deleted. sendAPIFlag and modifiedAt are skipped by Moshi, so they only ever hold values set in
 * code, starting at true and 0. The secondary constructor re-stamps an entry with a new
 * modifiedAt, and getUpdateDateAsDate turns the updateDate text into a Date.
 */
package jp.co.valnerio.lanbelix.network.response

import util.DateUtil
import java.util.Date
import com.squareup.moshi.Json
import text.StringChecks

data class GetUserBookFavoriteResponse(
    @Json(name = "tid")
    var tid: String,

    @Json(name = "appUuid")
    var appUuid: String,

    @Json(name = "alcSkuId")
    var alcSkuId: String,

    @Json(name = "order")
    var order: Int,

    @Json(name = "updateDate")
    var updateDate: String,

    @Json(name = "deleted")
    var deleted: Boolean,

    @Json(ignore = true)
    var sendAPIFlag: Boolean = true,

    @Json(ignore = true)
    var modifiedAt: Long = 0
) {
    /**
     * Copies every JSON-mapped field but not sendAPIFlag, so the copy's flag resets to true even
     * when the source's flag was false.
     */
    constructor(response: GetUserBookFavoriteResponse, modifiedAt: Long) : this(
        tid = response.tid,
        appUuid = response.appUuid,
        alcSkuId = response.alcSkuId,
        order = response.order,
        updateDate = response.updateDate,
        deleted = response.deleted,
        modifiedAt = modifiedAt
    )

    fun getUpdateDateAsDate(): Date {
        // A blank updateDate yields the current time instead of being passed to DateUtil.parse.
        if (StringChecks.isBlank(this.updateDate)) return Date()
        return DateUtil.parse(this.updateDate)
    }
}
