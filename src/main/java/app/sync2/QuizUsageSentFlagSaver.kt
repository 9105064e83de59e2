package app.sync2

import app.data.QuizRealmStore
import app.realm.sync.QuizUsageStore
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedSendApiFlagToLocalDb

/** Marks the quiz-usage rows the server has taken (by their tid) as sent. */
class QuizUsageSentFlagSaver(private val db: QuizRealmStore, private val store: QuizUsageStore) {
    fun save(tids: Set<String>): ResultOfSavedSendApiFlagToLocalDb = try {
        store.markSent(tids)
        ResultOfSavedSendApiFlagToLocalDb.Success
    } catch (throwable: Throwable) {
        ResultOfSavedSendApiFlagToLocalDb.Failure(throwable)
    }
}
