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
    open var quizzes: RealmList<DBQuizEntity> = RealmList()

    /**
     * Holds other records of this same type.
     */
    open var history: RealmList<DBQuizCategoryUsedDate> = RealmList()
    open var usages: RealmList<DBQuizUsageEntity> = RealmList()

    /**
     * Each new instance gets its own random UUID string unless one is assigned.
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
