/*
 * Stores a named, ordered category of DBQuizEntity items in Realm, compares instances by name,
 * order and items, and derives two read-only views: the first item's format and whether any item
 * has status 0.
 */
package jp.co.valnerio.lanbelix.realm.models

import io.realm.RealmList
import io.realm.RealmObject

/**
 * カテゴリ
 */
open class DBQuizCategorySub(
    open var name: String = "",
    open var order: Int = 0
): RealmObject() {

    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DBQuizCategorySub) return false

        if (name != other.name) return false
        if (order != other.order) return false
        if (items != other.items) return false

        return true
    }

    final override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + order
        result = 31 * result + items.hashCode()
        return result
    }

    val firstTitle: String?
        get () {
            if (items.size < 1) {
                return null
            }
            // Returns format, not a separate title field; the !! throws if the first stored
            // element is null.
            return items[0]!!.format
        }

    val hasUnanswered: Boolean
        get () {
            // An empty list yields false.
            return items.filter { it.status == 0 }.count() >= 1
        }

    /** 問題 */
    open var items: RealmList<DBQuizEntity> = RealmList()

}
