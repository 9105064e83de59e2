/*
 * Realm model for one mark-sheet exam attempt, keyed by a random UUID. answers, questionIds and
 * scoreDetail default to "{}" or "[]" text. createdAt and updatedAt are DateUtil-formatted strings
 * set at construction.
 */
package jp.co.valnerio.lanbelix.realm.models

import util.DateUtil
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date
import java.util.UUID

open class DBMarkSheetExam (
    @PrimaryKey var id: String = UUID.randomUUID().toString(),
    var createdAt: String = DateUtil.formatDate(Date()),
    var updatedAt: String = DateUtil.formatDate(Date()),
    var title: String = "",
    var memo: String = "",
    var score: Int = 0,
    var sheetCode: String = "",
    var totalQuestions: Int = 0,
    var examType: String = "listening",
    var answers: String = "{}",
    var questionIds: String = "[]",
    var correctCount: Int = 0,
    var scoreDetail: String = "{}",
    var userId: String = "",
    var duration: Long? = 0,
    var sent: Boolean = false,
)
: RealmObject() {
    companion object {
    }
}
