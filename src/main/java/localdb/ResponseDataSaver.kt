/*
 * Writes downloaded sync responses into Realm inside one transaction. Each response is matched by
 * its class to a model, looked up by its key (the date or the tid), or created with that key,
 * filled from the response and upserted. An unknown response or any other error cancels the whole
 * transaction, and the caller gets a Failure result instead of an exception.
 */
package localdb

import app.data.QuizRealmStore
import app.realm.sync.SyncSource
import jp.co.valnerio.lanbelix.entity.set
import jp.co.valnerio.lanbelix.entity.update
import jp.co.valnerio.lanbelix.network.response.GetUserBookFavoriteResponse
import jp.co.valnerio.lanbelix.realm.models.DBBookFavorite
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedResponseDataToLocalDb
import jp.co.valnerio.lanbelix.network.response.GetMarkSheetExamResponse
import jp.co.valnerio.lanbelix.network.response.GetUserObmeVioResponse
import jp.co.valnerio.lanbelix.network.response.GetUserQuizCategoryUsedDateResponse
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import jp.co.valnerio.lanbelix.realm.models.DBObmeVio
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryUsedDate

/**
 * Stores the rows a record sync downloaded: each response goes onto the stored row it names (study
 * history by its day, category used dates, mark-sheet exams and favourites by their tid), or onto a
 * new one keeping that key, through the model's own mapper (set), as RealmDAOKt's adapters build
 * them. A downloaded row comes as sent.
 */
class ResponseDataSaver(private val db: QuizRealmStore, private val source: SyncSource) {
    /**
     * Gives Success only after every response is stored; an empty list commits an empty
     * transaction and still gives Success.
     */
    fun saveResponseData(responses: List<*>): ResultOfSavedResponseDataToLocalDb = try {
        // use closes the opened realm resource whether the transaction commits or throws.
        db.openRealm().use { resource ->
            resource.realm.executeTransaction { realm ->
                for (response in responses) {
                    // Dispatch is by response class; anything else, null included, throws and so
                    // aborts the whole batch.
                    when (response) {
                        is GetUserObmeVioResponse -> {
                            // A found row is already managed, so set writes into it directly; when
                            // no row matches, a new unmanaged row keyed by the date is made and
                            // copyToRealmOrUpdate inserts it.
                            val history = realm.where(DBObmeVio::class.java).equalTo("timeMillis", response.date).findFirst()
                                ?: DBObmeVio().apply { timeMillis = response.date }
                            history.set(response)
                            realm.copyToRealmOrUpdate(history)
                        }
                        is GetUserQuizCategoryUsedDateResponse -> {
                            val date = realm.where(DBQuizCategoryUsedDate::class.java).equalTo("uuid", response.tid).findFirst()
                                ?: DBQuizCategoryUsedDate().apply { uuid = response.tid }
                            date.set(response)
                            realm.copyToRealmOrUpdate(date)
                        }
                        is GetMarkSheetExamResponse -> {
                            val exam = realm.where(DBMarkSheetExam::class.java).equalTo("id", response.tid).findFirst()
                                ?: DBMarkSheetExam(id = response.tid)
                            exam.set(response)
                            realm.copyToRealmOrUpdate(exam)
                        }
                        is GetUserBookFavoriteResponse -> {
                            val favorite = realm.where(DBBookFavorite::class.java).equalTo("tid", response.tid).findFirst()
                                ?: DBBookFavorite(tid = response.tid)
                            favorite.update(response)
                            realm.copyToRealmOrUpdate(favorite)
                        }
                        else -> throw IllegalArgumentException(response?.javaClass?.name)
                    }
                }
            }
        }
        ResultOfSavedResponseDataToLocalDb.Success
    } catch (throwable: Throwable) {
        // Catching Throwable also turns errors such as a failed realm open into a Failure value.
        ResultOfSavedResponseDataToLocalDb.Failure(throwable)
    }
}
