package app.sync2

import app.data.QuizRealmStore
import app.realm.sync.QuizUsageStore
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity

/**
 * The newest server modification time among the stored quiz-usage rows (the row keeps it as
 * duration), 0 when none has one: the download asks only for rows modified after it.
 */
class QuizUsageLastModified(private val db: QuizRealmStore, private val store: QuizUsageStore) {
    fun load(): Long =
        store.realm.where(DBQuizUsageEntity::class.java).findAll().mapNotNull { it.duration }.maxOrNull() ?: 0L
}
