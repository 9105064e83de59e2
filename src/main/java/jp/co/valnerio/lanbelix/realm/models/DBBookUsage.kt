/*
 * Realm model for a book-usage record with title, category, app UUID and sync state. Each instance
 * gets a fresh random tid.
 */
package jp.co.valnerio.lanbelix.realm.models

import io.realm.RealmObject
import java.util.UUID

open class DBBookUsage() : RealmObject() {
    var alcSkuId: String = ""
    var bookTitle: String = ""
    var category: String = ""
    var tid: String = UUID.randomUUID().toString()
    var appUuid: String = ""
    var modifiedAt: Long? = null

    /**
     * 利用記録送信確認済みフラグ
     */
    var sendAPIFlag: Boolean = false

    companion object {
    }
}
