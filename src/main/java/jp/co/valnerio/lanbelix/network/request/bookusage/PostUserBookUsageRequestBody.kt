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
     * Maps a stored usage row to the wire fields: usageId to tid, userId to appUuid, bookKey to
     * alcSkuId.
     */
    constructor(entity: DBBookUsage) : this(
        tid = entity.usageId,
        appUuid = entity.userId,
        alcSkuId = entity.bookKey,
        jsonData = entity.bookTitle,
        jsonDataLogined = entity.category
    )
}
