package jp.co.valnerio.lanbelix.network.request.bookusage

import com.squareup.moshi.Json as JsonName
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage

data class PostUserBookUsageRequestBody(
    @JsonName(name = "tid")
    var tid: String,
    @JsonName(name = "appUuid")
    var appUuid: String,
    @JsonName(name = "alcSkuId")
    var alcSkuId: String,
    @JsonName(name = "jsonData")
    var jsonData: String,
    @JsonName(name = "jsonDataLogined")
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
