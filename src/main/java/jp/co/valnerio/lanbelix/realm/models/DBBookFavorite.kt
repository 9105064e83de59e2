/*
 * Realm model for one favourite-book entry: SKU id, sort order, update date, soft-delete flag,
 * owning user id and sync state. equals, hashCode and toString all use the same eight fields.
 * Because equality is by value, a copy of a record matches the original only while every field
 * matches, sync fields included.
 */
package jp.co.valnerio.lanbelix.realm.models

import io.realm.RealmObject
import java.util.Date
import java.util.UUID

/**
 * tid gets a new random UUID for each instance unless one is passed in.
 */
open class DBBookFavorite (
    var alcSkuId: String = "",
    var order: Int = 0,
    var updateDate: Date = Date(),
    var deleted: Boolean = false,
    var tid: String = UUID.randomUUID().toString(),//ユーザーに関係なく一意
    var lanbelixUserId: String = ""
): RealmObject() {
    /**
     * Nullable. hashCode maps null to 0, and equals treats two nulls as equal.
     */
    var modifiedAt: Long? = null
    var sendAPIFlag: Boolean = false

    // equalsをオーバーライド
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DBBookFavorite) return false

        // Equality covers every field, including modifiedAt and sendAPIFlag. Two copies of the
        // same record stop being equal once their sync state differs.
        return (this.alcSkuId == other.alcSkuId) &&
                (this.order == other.order) &&
                (this.updateDate == other.updateDate) &&
                (this.deleted == other.deleted) &&
                (this.tid == other.tid) &&
                (this.lanbelixUserId == other.lanbelixUserId) &&
                (this.modifiedAt == other.modifiedAt) &&
                (this.sendAPIFlag == other.sendAPIFlag)
    }

    /**
     * The same eight fields as equals are folded in the same order with multiplier 31, so equal
     * objects get equal hashes. Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var resultNum = alcSkuId.hashCode()
        resultNum = 31 * resultNum + order.hashCode()
        resultNum = 31 * resultNum + updateDate.hashCode()
        resultNum = 31 * resultNum + deleted.hashCode()
        resultNum = 31 * resultNum + tid.hashCode()
        resultNum = 31 * resultNum + lanbelixUserId.hashCode()
        resultNum = 31 * resultNum + (modifiedAt?.hashCode() ?: 0)
        resultNum = 31 * resultNum + sendAPIFlag.hashCode()

        return resultNum
    }

    override fun toString(): String {
        return "DBBookFavorite(" +
            "alcSkuId='$alcSkuId', " +
            "order=$order, " +
            "updateDate=$updateDate, " +
            "deleted=$deleted, " +
            "tid='$tid', " +
            "lanbelixUserId='$lanbelixUserId', " +
            "modifiedAt=$modifiedAt, " +
            "sendAPIFlag=$sendAPIFlag)"
    }
}
