/*
 * Loads every pending request body from the repository's store and posts them through
 * UsedDateRepository.postChunk, returning the server-reported count.
 */
package app.sync2

import jp.co.valnerio.lanbelix.model.repository.ResultOfPostResponseFromUserApi
import jp.co.valnerio.lanbelix.network.request.quizcategoryuseddate.PostUserQuizCategoryUsedDateRequestBody
import jp.co.valnerio.lanbelix.network.response.UserApiPostResponse

/**
 * ローカルの未同期 PostUserQuizCategoryUsedDateRequestBody をサーバーに送信する。
 * 100件以上の場合は100件ずつ送信し、失敗した時点で Failure を返す。
 */
class UsedDateUploader(private val repositoryRef: UsedDateRepository) {

    suspend fun upload(): ResultOfPostResponseFromUserApi {
        val pending = repositoryRef.store.load(PostUserQuizCategoryUsedDateRequestBody::class.java)

        if (pending.isEmpty()) {
            // With nothing pending the count is 0, which makes the caller skip the threshold
            // check.
            return ResultOfPostResponseFromUserApi.Success(UserApiPostResponse(0L))
        }

        if (100 > pending.size) {
            // With fewer than 100 rows, the single post result, including any response code, is
            // returned unchanged.
            return repositoryRef.postChunk(pending)
        }

        var count = 0L
        // Example: 250 rows are posted as 100, 100 and 50. If the second chunk fails, the first
        // chunk stays posted and flagged, and the return inside the inline forEach exits upload at
        // once.
        pending.chunked(100).forEach { chunk ->
            when (val result = repositoryRef.postChunk(chunk)) {
                is ResultOfPostResponseFromUserApi.Success -> {
                    // Sums the server-reported counts, not the chunk sizes.
                    count += result.data.count
                }
                is ResultOfPostResponseFromUserApi.Failure -> {
                    return ResultOfPostResponseFromUserApi.Failure(result.throwable, result.responseCode)
                }
            }
        }
        return ResultOfPostResponseFromUserApi.Success(UserApiPostResponse(count))
    }
}
