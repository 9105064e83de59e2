/*
 * Posts one chunk of used-date request bodies. Only when the post succeeds does it save the
 * send-API flag for their tids against CategoryUsedDateStore. The store property is what
 * UsedDateUploader loads pending rows from.
 */
package app.sync2

import app.realm.sync.CategoryUsedDateStore
import app.realm.sync.UnsentRowLoader
import jp.co.valnerio.lanbelix.model.repository.ResultOfPostResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedSendApiFlagToLocalDb
import jp.co.valnerio.lanbelix.network.request.quizcategoryuseddate.PostUserQuizCategoryUsedDateRequestBody
import jp.co.valnerio.lanbelix.network.request.user.PostUserApiRequestImpl
import localdb.SendApiFlagSaver

/** サーバー送信とローカル送信済みフラグ更新を担当する。 */
class UsedDateRepository internal constructor(
    private val api: PostUserApiRequestImpl,
    val store: UnsentRowLoader,
    private val localDb: SendApiFlagSaver,
) {
    suspend fun postChunk(chunk: List<PostUserQuizCategoryUsedDateRequestBody>): ResultOfPostResponseFromUserApi {
        // A post failure is returned as is and no flag is written.
        return when (val result = api.invoke(chunk)) {
            is ResultOfPostResponseFromUserApi.Success -> {
                // Tids are deduplicated into a set. If the flag save fails after a successful
                // post, the result becomes a Failure without a response code, even though the post
                // itself succeeded.
                when (
                    val saveResult = localDb.saveSendApiFlag(
                        chunk.map { it.tid }.toSet(),
                        CategoryUsedDateStore::class.java,
                    )
                ) {
                    is ResultOfSavedSendApiFlagToLocalDb.Failure -> {
                        ResultOfPostResponseFromUserApi.Failure(saveResult.throwable)
                    }

                    else -> result
                }
            }

            else -> result
        }
    }
}
