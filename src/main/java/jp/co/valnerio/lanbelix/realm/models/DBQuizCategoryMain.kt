/*
 * Realm model for a top-level quiz category: a name, a position and a RealmList of
 * DBQuizCategorySub entries. equals and hashCode both cover all three fields.
 */
package jp.co.valnerio.lanbelix.realm.models

import io.realm.RealmList
import io.realm.RealmObject

open class DBQuizCategoryMain(
    var name: String = "",
    var position: Int = 0,
    var questions: RealmList<DBQuizCategorySub> = RealmList()
)
    : RealmObject() {

    // equalsをオーバーライド
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DBQuizCategoryMain) return false

        return (this.name == other.name) && (this.position == other.position) && (this.questions == other.questions)
    }

    override fun hashCode(): Int {
        var resultNum = name.hashCode()
        resultNum = 31 * resultNum + position.hashCode()
        resultNum = 31 * resultNum + questions.hashCode()

        return resultNum
    }
}
