/*
 * Holds one book-usage row in the JSON shape the usage POST sends, with Moshi names equal to the
 * property names. The secondary constructor fills jsonData from bookTitle and jsonDataLogined from
 * category.
 */
package jp.co.valnerio.lanbelix.network.request.bookusage

import com.squareup.moshi.Json
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage

data class PostUserBookUsageRequestBody(
    @Json(name = "tid")
    var tid: String,
    @Json(name = "appUuid")
    var appUuid: String,
    @Json(name = "alcSkuId")
    var alcSkuId: String,
    @Json(name = "jsonData")
    var jsonData: String,
    @Json(name = "jsonDataLogined")
    var jsonDataLogined: String
) {
    /**
     * Maps a stored usage row to the wire fields, which share the row's names.
     */
    constructor(entity: DBBookUsage) : this(
        tid = entity.tid,
        appUuid = entity.appUuid,
        alcSkuId = entity.alcSkuId,
        jsonData = entity.bookTitle,
        jsonDataLogined = entity.category
    )
}
