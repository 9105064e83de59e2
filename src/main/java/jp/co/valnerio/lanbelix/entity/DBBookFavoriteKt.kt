@file:JvmName("DBBookFavoriteKt")

package jp.co.valnerio.lanbelix.entity

import util.DateUtil
import jp.co.valnerio.lanbelix.network.response.GetUserBookFavoriteResponse
import jp.co.valnerio.lanbelix.realm.models.DBBookFavorite

// Formats the update date as text
fun DBBookFavorite.getUpdateDateAsString(): String = DateUtil.format(updateDate)

/**
 * Every mapped field, including deleted and sendAPIFlag, is overwritten from the response.
 */
fun DBBookFavorite.update(response: GetUserBookFavoriteResponse) {
    alcSkuId = response.alcSkuId
    order = response.order
    updateDate = response.getUpdateDateAsDate()
    deleted = response.deleted
    lanbelixUserId = response.appUuid
    modifiedAt = response.modifiedAt
    sendAPIFlag = response.sendAPIFlag
}
