/*
 * JSON body for posting one favorite record, serialized by Moshi under the @Json names.
 */
package jp.co.valnerio.lanbelix.network.request.bookfavorite

import com.squareup.moshi.Json
import jp.co.valnerio.lanbelix.entity.getUpdateDateAsString
import jp.co.valnerio.lanbelix.realm.models.DBBookFavorite

/**
 * The secondary constructor copies a DBBookFavorite row, formatting its update date through
 * getUpdateDateAsString. The deleted flag is carried over unchanged.
 */
data class PostUserBookFavoriteRequestBody(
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
    var deleted: Boolean
) {
    /**
     * tid comes from tid and appUuid from lanbelixUserId.
     */
    constructor(entity: DBBookFavorite) : this(
        entity.tid,
        entity.lanbelixUserId,
        entity.alcSkuId,
        entity.order,
        entity.getUpdateDateAsString(),
        entity.deleted
    )
}
