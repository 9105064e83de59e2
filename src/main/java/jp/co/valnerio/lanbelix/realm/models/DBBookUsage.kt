package jp.co.valnerio.lanbelix.realm.models

import io.realm.RealmObject
import java.util.UUID

open class DBBookUsage() : RealmObject() {
    var bookKey: String = ""
    var bookTitle: String = ""
    var category: String = ""
    /**
     * Each new usage row gets its own random id by default.
     */
    var usageId: String = UUID.randomUUID().toString()
    var userId: String = ""
    /**
     * null until a usage time is set.
     */
    var usedAt: Long? = null

    /**
     * 利用記録送信確認済みフラグ
     */
    var synced: Boolean = false

    companion object {
    }
}
