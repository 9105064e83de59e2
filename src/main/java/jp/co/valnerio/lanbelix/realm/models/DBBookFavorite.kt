package jp.co.valnerio.lanbelix.realm.models

import io.realm.RealmObject
import java.util.Date
import java.util.UUID

/**
 * recordId gets a new random UUID for each instance unless one is passed in.
 */
open class DBBookFavorite (
    var alcSkuId: String = "",
    var order: Int = 0,
    var updateDate: Date = Date(),
    var deleted: Boolean = false,
    var recordId: String = UUID.randomUUID().toString(),//ユーザーに関係なく一意
    var lanbelixUserId: String = ""
): RealmObject() {
    var modifiedAt: Long? = null
    var sendApiFlag: Boolean = false

    // equalsをオーバーライド
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DBBookFavorite) return false

        // Equality covers every field, including modifiedAt and sendApiFlag. Two copies of the
        // same record stop being equal once their sync state differs.
        return (this.alcSkuId == other.alcSkuId) &&
                (this.order == other.order) &&
                (this.updateDate == other.updateDate) &&
                (this.deleted == other.deleted) &&
                (this.recordId == other.recordId) &&
                (this.lanbelixUserId == other.lanbelixUserId) &&
                (this.modifiedAt == other.modifiedAt) &&
                (this.sendApiFlag == other.sendApiFlag)
    }

    /**
     * This must combine the same fields as equals. A null modifiedAt contributes 0.
     */
    override fun hashCode(): Int {
        var resultNum = alcSkuId.hashCode()
        resultNum = 31 * resultNum + order.hashCode()
        resultNum = 31 * resultNum + updateDate.hashCode()
        resultNum = 31 * resultNum + deleted.hashCode()
        resultNum = 31 * resultNum + recordId.hashCode()
        resultNum = 31 * resultNum + lanbelixUserId.hashCode()
        resultNum = 31 * resultNum + (modifiedAt?.hashCode() ?: 0)
        resultNum = 31 * resultNum + sendApiFlag.hashCode()

        return resultNum
    }

    override fun toString(): String {
        return "DBBookFavorite(" +
            "alcSkuId='$alcSkuId', " +
            "order=$order, " +
            "updateDate=$updateDate, " +
            "deleted=$deleted, " +
            "recordId='$recordId', " +
            "lanbelixUserId='$lanbelixUserId', " +
            "modifiedAt=$modifiedAt, " +
            "sendAPIFlag=$sendApiFlag)"
    }
}
