/*
 * Loads every unsent row and posts it through saveChunk, splitting into chunks when there are 100
 * or more rows, and stops at the first chunk that fails.
 */
package app.obmevio

import jp.co.valnerio.lanbelix.model.repository.ResultOfPostResponseFromUserApi
import jp.co.valnerio.lanbelix.network.request.obmevio.PostUserObmeVioRequestBody
import jp.co.valnerio.lanbelix.network.response.UserApiPostResponse

internal suspend fun ObmeVioRepository.postObmeVio(): ResultOfPostResponseFromUserApi {
    val requestData = logger.load(PostUserObmeVioRequestBody::class.java)
    if (requestData.isEmpty()) {
        // With nothing to send, the call reports success with a count of 0 and makes no network
        // request.
        return ResultOfPostResponseFromUserApi.Success(UserApiPostResponse(0L))
    }

    if (100 > requestData.size) {
        // Below 100 rows, the single chunk's result is returned as it is, whether success or
        // failure.
        return saveChunk(requestData)
    }

    // Posts in chunks of 100 and sums the counts reported by the server.
    var saveCount: Long = 0L
    // Example: 250 rows give chunks of 100, 100 and 50. If the second chunk fails, the first stays
    // posted and flagged, the third is never sent, and the second's failure is returned.
    for (chunk in requestData.chunked(100)) {
        val result = saveChunk(chunk)
        if (result is ResultOfPostResponseFromUserApi.Success) {
            // Adds the count reported by the server, not the chunk size.
            saveCount += result.data.count
        } else if (result is ResultOfPostResponseFromUserApi.Failure) {
            return ResultOfPostResponseFromUserApi.Failure(
                result.throwable,
                result.responseCode
            )
        }
    }
    return ResultOfPostResponseFromUserApi.Success(UserApiPostResponse(saveCount))
}
