package app.sync2

import app.data.QuizRealmStore
import app.realm.sync.QuizUsageStore
import jp.co.valnerio.lanbelix.entity.set
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedResponseDataToLocalDb
import jp.co.valnerio.lanbelix.network.response.GetUserQuizUsageResponse
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity
import store.QuizEntitySource

/**
 * Stores the downloaded quiz-usage rows as RealmDAOKt's quiz-usage adapter builds them (the row of
 * the same quiz id, else a new one keeping the server's tid), each on the quiz entity it names
 * (the quiz entity store finds or creates it). A downloaded row comes as sent.
 */
class QuizUsageResponseSaver(private val db: QuizRealmStore, private val store: QuizUsageStore) {
    fun save(responses: List<GetUserQuizUsageResponse>, quizEntities: QuizEntitySource): ResultOfSavedResponseDataToLocalDb = try {
        store.realm.executeTransaction { realm ->
            for (response in responses) {
                val usage = realm.where(DBQuizUsageEntity::class.java).equalTo("userId", response.id).findFirst()
                    ?: DBQuizUsageEntity().apply { uuid = response.tid }
                // Rows without a channel are the consumer's, as RecordMigration gives them.
                usage.set(response, "consumer")
                val entity = quizEntities.create(response) { id ->
                    realm.where(DBQuizEntity::class.java).equalTo("id", id).findFirst()
                }
                entity.usage = usage
                realm.copyToRealmOrUpdate(entity)
            }
        }
        ResultOfSavedResponseDataToLocalDb.Success
    } catch (throwable: Throwable) {
        ResultOfSavedResponseDataToLocalDb.Failure(throwable)
    }
}
