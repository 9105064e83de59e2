/*
 * Posts a list body to the user API and turns each outcome into a ResultOfPostResponseFromUserApi
 * rather than throwing. The user id is loaded first, sent as the request's apiKey, and also put
 * into failure log messages. The endpoint is used only in those log messages. A response counts as
 * success only with a 2xx status and a non-null body. Other responses fail with their HTTP code,
 * timeouts fail with 504, plain cancellation propagates, and any other throwable fails without an
 * explicit code.
 */
package jp.co.valnerio.lanbelix.network.request.user

import java.io.IOException
import java.net.SocketTimeoutException
import jp.co.valnerio.lanbelix.model.network.retrofit.PostResponseNotReceivedMessage
import jp.co.valnerio.lanbelix.model.network.retrofit.loadMsgForPostResponseNotSuccess
import jp.co.valnerio.lanbelix.model.repository.ResultOfPostResponseFromUserApi
import jp.co.valnerio.lanbelix.network.UserApiConnector
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import timber.log.Timber
import app.usecase.LoadLanbelixUserIdUseCase as LoadBoocoUserIdUseCase

internal class PostUserApiRequestImpl(
    private val endpoint: String,
    private val remote: UserApiConnector,
    private val loadLanbelixUserId: LoadBoocoUserIdUseCase
) : PostUserApiRequest {

    override suspend fun <T> invoke(body: List<T>): ResultOfPostResponseFromUserApi {
        // This is declared before the try so the catch blocks can log it; if loading the id
        // throws, the logs show its initial value.
        var userId: String = ""
        try {
            userId = loadLanbelixUserId()
            val response = remote.executePostRequest(
                apiKey = userId,
                body = body
            )
            return if (response.isSuccessful && null != response.body()) {
                // The second read is needed because body() is a call and cannot be smart-cast, so
                // checkNotNull re-asserts what the condition already checked.
                val responseBody = checkNotNull(response.body())
                ResultOfPostResponseFromUserApi.Success(responseBody)
            } else {
                val msg = loadMsgForPostResponseNotSuccess(response = response, body = body)
                val e = IOException(msg)
                // The tag applies only to the next log call, so it is set again before each one.
                Timber.tag(javaClass.simpleName)
                Timber.e(e)
                ResultOfPostResponseFromUserApi.Failure(
                    throwable = e,
                    responseCode = response.code()
                )
            }
        } catch (t: SocketTimeoutException) {
            Timber.tag(javaClass.simpleName)
            Timber.w(t, PostResponseNotReceivedMessage.loadMsgForApiV2(endpoint, userId, body))
            return ResultOfPostResponseFromUserApi.Failure(
                throwable = t,
                responseCode = 504
            )
        } catch (t: TimeoutCancellationException) {
            Timber.tag(javaClass.simpleName)
            Timber.w(t, PostResponseNotReceivedMessage.loadMsgForApiV2(endpoint, userId, body))
            return ResultOfPostResponseFromUserApi.Failure(
                throwable = t,
                responseCode = 504
            )
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Timber.tag(javaClass.simpleName)
            Timber.e(t, PostResponseNotReceivedMessage.loadMsgForApiV2(endpoint, userId, body))
            // No responseCode is passed, so the Failure's default code applies.
            return ResultOfPostResponseFromUserApi.Failure(
                throwable = t
            )
        }
    }
}
