/*
 * Calls the token-renewal endpoint through AuthRemote and maps each outcome to an
 * AuthPostResponseResult. A successful response with a body becomes Success. A successful response
 * without a body, an HTTP error or a thrown error becomes a logged Failure. Timeouts are reported
 * with code 504, and cancellation is rethrown.
 */
package jp.co.valnerio.lanbelix.network.request.auth

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import jp.co.valnerio.lanbelix.model.network.retrofit.PostResponseNotReceivedMessage
import jp.co.valnerio.lanbelix.model.network.retrofit.loadResponseNotSuccessMessage
import jp.co.valnerio.lanbelix.network.request.AuthRemote
import jp.co.valnerio.lanbelix.network.request.RefreshTokenData
import jp.co.valnerio.lanbelix.network.request.ResponseTokenData
import jp.co.valnerio.lanbelix.network.response.AuthPostResponseResult
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.Response
import timber.log.Timber

class PostAuthRenewTokenRequestImpl(
    private val remote: AuthRemote
) : PostAuthRenewTokenRequest {

    /**
     * Used only in the log messages for calls that received no response.
     */
    private val endpoint = "course-auth/renew-token"

    override suspend operator fun invoke(body: RefreshTokenData): AuthPostResponseResult =
        try {
            val response: Response<ResponseTokenData> = remote.execAuthTokenRefresh(body = body)
            if (response.isSuccessful) {
                try {
                    // On a null body, checkNotNull throws IllegalStateException, which is caught
                    // below, so a 2xx reply with no body becomes Failure with its real status
                    // code.
                    val data: ResponseTokenData = checkNotNull(response.body())
                    AuthPostResponseResult.Success(data = data)
                } catch (e: IllegalStateException) {
                    Timber.e(e)
                    AuthPostResponseResult.Failure(throwable = e, responseCode = response.code())
                }

            } else {
                // The error-response message is wrapped in an IOException so that Failure carries
                // both a throwable and the HTTP code.
                loadResponseNotSuccessMessage(response)
                    .let {
                        val ex: Exception =
                            IOException(it)
                        // Timber.tag applies only to the next log call, so it has to come right
                        // before Timber.e.
                        Timber.tag(this@PostAuthRenewTokenRequestImpl::class.java.simpleName)
                        Timber.e(ex)
                        AuthPostResponseResult.Failure(throwable = ex,
                            responseCode = response.code())
                    }
            }
        } catch (e: SocketTimeoutException) {
            Timber.w(e, PostResponseNotReceivedMessage.loadMsgForApiV1(endpoint, body))
            // A timeout has no HTTP response, so 504 is reported as its code.
            AuthPostResponseResult.Failure(throwable = e, responseCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Timber.e(e, PostResponseNotReceivedMessage.loadMsgForApiV1(endpoint, body))
            // No responseCode is given here, so Failure uses its default.
            AuthPostResponseResult.Failure(throwable = e)
        }
}
