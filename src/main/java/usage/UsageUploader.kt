/*
 * Uploads unsent book-usage rows. upload loads the pending PostUserBookUsageRequestBody rows and
 * posts them through postChunk, either whole or in chunks of 100, summing the counts the server
 * returns. postChunk marks a chunk's tids sent through SendApiFlagSaver only after the post
 * succeeds, so rows in a failed chunk stay pending for the next sync. BookUsageStore.sync reads
 * the summed count to decide whether to download.
 */
package usage

import app.realm.sync.UnsentRowLoader
import app.realm.sync.UsageSource
import jp.co.valnerio.lanbelix.model.repository.ResultOfPostResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedSendApiFlagToLocalDb
import jp.co.valnerio.lanbelix.network.request.bookusage.PostUserBookUsageRequestBody
import jp.co.valnerio.lanbelix.network.request.user.PostUserApiRequestImpl
import jp.co.valnerio.lanbelix.network.response.UserApiPostResponse
import localdb.SendApiFlagSaver

/**
 * Sends the unsent book-usage rows in chunks of 100 (as QuizUsageUploader does) and marks each
 * chunk sent once the server has taken it.
 */
class UsageUploader internal constructor(
    private val api: PostUserApiRequestImpl,
    val pendingRows: UnsentRowLoader,
    private val sentFlags: SendApiFlagSaver,
) {
    suspend fun upload(): ResultOfPostResponseFromUserApi {
        val pending = pendingRows.load(PostUserBookUsageRequestBody::class.java)

        if (pending.isEmpty()) {
            // An empty queue reports a count of 0, which makes BookUsageStore go on to download.
            return ResultOfPostResponseFromUserApi.Success(UserApiPostResponse(0L))
        }
        // Fewer than 100 rows go as a single post, and that post's result is returned as it is.
        if (100 > pending.size) {
            return postChunk(pending)
        }

        var count = 0L
        // Chunks go in order, and the first failure returns at once. Earlier chunks stay marked
        // sent, later ones stay pending, and the counts summed so far are dropped. For example,
        // 250 rows post as 100, 100 and 50.
        pending.chunked(100).forEach { chunk ->
            when (val result = postChunk(chunk)) {
                is ResultOfPostResponseFromUserApi.Success -> count += result.data.count
                is ResultOfPostResponseFromUserApi.Failure ->
                    return ResultOfPostResponseFromUserApi.Failure(result.throwable, result.responseCode)
            }
        }
        return ResultOfPostResponseFromUserApi.Success(UserApiPostResponse(count))
    }

    /** Rows are marked sent only after the server accepts the chunk. */
    suspend fun postChunk(chunk: List<PostUserBookUsageRequestBody>): ResultOfPostResponseFromUserApi {
        return when (val result = api.invoke(chunk)) {
            is ResultOfPostResponseFromUserApi.Success -> {
                // If saving the flags fails, a post the server accepted becomes a Failure, and
                // those rows are not marked sent locally.
                when (val saveResult = sentFlags.saveSendApiFlag(chunk.map { it.tid }.toSet(), UsageSource::class.java)) {
                    is ResultOfSavedSendApiFlagToLocalDb.Failure ->
                        ResultOfPostResponseFromUserApi.Failure(saveResult.throwable)
                    else -> result
                }
            }
            else -> result
        }
    }
}
