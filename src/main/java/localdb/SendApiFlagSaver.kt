package localdb

import app.data.QuizRealmStore
import app.realm.sync.SyncSource
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedSendApiFlagToLocalDb

/**
 * Marks the rows of a sync source that the server has taken (by their ids) as sent, after each
 * uploaded chunk of a record sync.
 */
class SendApiFlagSaver(private val db: QuizRealmStore, private val source: SyncSource) {
    fun saveSendApiFlag(ids: Set<String>, sourceClass: Class<out SyncSource>): ResultOfSavedSendApiFlagToLocalDb =
        try {
            source.markSent(ids)
            ResultOfSavedSendApiFlagToLocalDb.Success
        } catch (throwable: Throwable) {
            ResultOfSavedSendApiFlagToLocalDb.Failure(throwable)
        }
}
