/*
 * Sends one key-value store entry for the current user and turns the outcome into a
 * ResultOfPostResponseFromUserApi. invoke loads the user id, posts the first
 * PostUserKvStoreRequestBody found in the list, and maps a successful response with a body to
 * Success. An unsuccessful status or a missing body becomes a Failure carrying the HTTP code. Both
 * timeout kinds become a Failure with 504, and any other throwable becomes a Failure with no code.
 */
package jp.co.valnerio.lanbelix.network.request.kvstore

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import jp.co.valnerio.lanbelix.model.network.retrofit.PostResponseNotReceivedMessage
import jp.co.valnerio.lanbelix.model.network.retrofit.loadMsgForPostResponseNotSuccess
import jp.co.valnerio.lanbelix.model.repository.ResultOfPostResponseFromUserApi
import kotlinx.coroutines.TimeoutCancellationException
import timber.log.Timber
import app.usecase.LoadLanbelixUserIdUseCase as LoadBoocoUserIdUseCase

internal class PostUserKvStoreRequestImpl(
    private val remote: KvStoreService,
    private val loadLanbelixUserId: LoadBoocoUserIdUseCase,
): PostUserKvStoreRequest {

    /**
     * Only used to build log messages; the request itself is sent through the service.
     */
    private val endpoint = "user-kv-store/{appUuid}/"

    override suspend fun <T> invoke(body: List<T>): ResultOfPostResponseFromUserApi {
        // Declared outside try so every catch block can put it in its log message; it keeps its
        // initial value if getUserId throws.
        var userId = ""
        return try {
            userId = loadLanbelixUserId.getUserId()
            val res = remote.executePostRequest(
                userId = userId,
                body = body.filterIsInstance<PostUserKvStoreRequestBody>()[0]
            )
            val resBody = res.body()

            if (res.isSuccessful && resBody != null) {
                ResultOfPostResponseFromUserApi.Success(resBody)
            } else {
                val e = IOException(
                    loadMsgForPostResponseNotSuccess(res, body)
                )
                Timber.tag(this::class.java.simpleName).e(e)
                ResultOfPostResponseFromUserApi.Failure(e, res.code())
            }
        } catch (e: TimeoutCancellationException) {
            Timber.tag(this::class.java.simpleName).w(e, PostResponseNotReceivedMessage.loadMsgForApiV2(endpoint, userId, body))
            ResultOfPostResponseFromUserApi.Failure(e, HttpURLConnection.HTTP_GATEWAY_TIMEOUT)
        } catch (e: SocketTimeoutException) {
            Timber.tag(this::class.java.simpleName).w(e, PostResponseNotReceivedMessage.loadMsgForApiV2(endpoint, userId, body))
            ResultOfPostResponseFromUserApi.Failure(e, HttpURLConnection.HTTP_GATEWAY_TIMEOUT)
        } catch (e: Throwable) {
            Timber.tag(this::class.java.simpleName).e(e, PostResponseNotReceivedMessage.loadMsgForApiV2(endpoint, userId, body))
            ResultOfPostResponseFromUserApi.Failure(e)
        }
    }
}
