/*
 * Builds a coroutine block that reads every stored news request body and posts them through the
 * owner. It returns a zero-count success when no body has a non-blank id. Below 100 bodies it
 * sends all of them in one call; otherwise it posts each chunk in turn, adding up the counts until
 * a chunk fails.
 */
package app.news

import jp.co.valnerio.lanbelix.model.repository.ResultOfPostResponseFromUserApi
import jp.co.valnerio.lanbelix.network.request.news.PostUserNewsRequestBody
import jp.co.valnerio.lanbelix.network.response.UserApiPostResponse

import kotlinx.coroutines.CoroutineScope

/** Posts the stored news requests, in chunks of 100 once there are that many. */
fun postUserNewsBatches(
    owner: BaseAsyncUseCase,
): suspend CoroutineScope.() -> ResultOfPostResponseFromUserApi = batches@{
    val pn = owner.requestStore.findAll(PostUserNewsRequestBody::class.java)
    // A single non-blank id is enough to go on, and the posts that follow still include every body
    // that was found.
    var hasValid = false
    for (d in pn) {
        if (!d.id.isBlank() && d.id.length > 0) {
            hasValid = true
            break
        }
    }

    if (!hasValid) {
        return@batches ResultOfPostResponseFromUserApi.Success(UserApiPostResponse(0L))
    }

    if (pn.size < 100) {
        return@batches owner.postUserNews(pn) as ResultOfPostResponseFromUserApi
    }

    var count = 0L

    // With 250 bodies this posts chunks of 100, 100 and 50, in that order.
    for (list in pn.chunked(100)) {
        when (val result = owner.postUserNews(list) as ResultOfPostResponseFromUserApi) {
            is ResultOfPostResponseFromUserApi.Success -> {
                count += result.data.count
            }

            is ResultOfPostResponseFromUserApi.Failure -> {
                // Returns at the first failing chunk, so later chunks are not sent and the counts
                // gathered so far are dropped.
                return@batches ResultOfPostResponseFromUserApi.Failure(
                    result.throwable,
                    result.responseCode
                )
            }

            else -> {}
        }
    }

    ResultOfPostResponseFromUserApi.Success(
        UserApiPostResponse(count)
    )
}
