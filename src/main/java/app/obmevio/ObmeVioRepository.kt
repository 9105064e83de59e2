/*
 * Posts unsent ObmeVio rows to the user API and flags the sent ones in the local database.
 * postObmeVio loads the rows through logger and feeds them to saveChunk, and a chunk counts as
 * done only when both the post and the flag save succeed.
 */
package app.obmevio

import app.realm.sync.ObmeVioSource
import app.realm.sync.UnsentRowLoader
import jp.co.valnerio.lanbelix.model.repository.ResultOfPostResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedSendApiFlagToLocalDb
import jp.co.valnerio.lanbelix.network.request.obmevio.PostUserObmeVioRequestBody
import jp.co.valnerio.lanbelix.network.request.user.PostUserApiRequestImpl
import localdb.SendApiFlagSaver

class ObmeVioRepository internal constructor(
    internal val apiRequest: PostUserApiRequestImpl,
    val logger: UnsentRowLoader,
    val localDb: SendApiFlagSaver,
) {
    /** Posts one chunk and, on success, marks the posted dates as sent in the local database. */
    internal suspend fun saveChunk(chunk: List<PostUserObmeVioRequestBody>): ResultOfPostResponseFromUserApi {
        // A non-success result is returned unchanged and nothing is flagged, so those rows stay
        // unsent.
        var result: ResultOfPostResponseFromUserApi = apiRequest.invoke(chunk)
        if (result is ResultOfPostResponseFromUserApi.Success) {
            // The dates are the keys flagged as sent. Duplicates collapse in the set, so two rows
            // with the same date produce one flag.
            val dates = chunk.map { it.date.toString() }
            val saved = localDb.saveSendApiFlag(dates.toMutableSet(), ObmeVioSource::class.java)
            if (saved is ResultOfSavedSendApiFlagToLocalDb.Failure) {
                // The server has already accepted the chunk at this point, yet the caller gets a
                // Failure carrying the saver's throwable and no response code.
                result = ResultOfPostResponseFromUserApi.Failure(saved.throwable)
            }
        }
        return result
    }
}
