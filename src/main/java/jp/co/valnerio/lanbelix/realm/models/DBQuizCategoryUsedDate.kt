/*
 * Declares a Realm-stored record with no methods: nullable category, label and title, three string
 * lists, and sync and timestamp fields, each defaulting to empty, null, false or a random UUID.
 */
package jp.co.valnerio.lanbelix.realm.models

import io.realm.RealmList
import io.realm.RealmObject
import java.util.Date
import java.util.UUID

open class DBQuizCategoryUsedDate(): RealmObject() {

    open var category: String? = null
    open var label: String? = null
    open var title: String? = null
    open var tag: String = ""
    open var remark: String = ""
    open var quizzes: RealmList<String> = RealmList()

    /**
     * Holds ids, like quizzes and usages.
     */
    open var history: RealmList<String> = RealmList()
    open var usages: RealmList<String> = RealmList()

    /**
     * Drawn anew for each constructed instance rather than shared.
     */
    open var uuid: String = UUID.randomUUID().toString()
    open var serial: Long? = null
    open var synced: Boolean = false
    open var updatedAt: Date? = null
    open var deletedAt: Date? = null

    open var memo: String = ""
    open var reviewedAt: Date? = null
    open var usedAt: Date? = null

}
