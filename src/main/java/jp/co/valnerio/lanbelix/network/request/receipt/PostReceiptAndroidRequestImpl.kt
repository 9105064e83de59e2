/*
 * Posts a receipt through ReceiptRemote and turns every outcome into a ResultOfReceivedResponse.
 * It succeeds only when the status is 2xx and the body is non-null. Otherwise it returns a Failure
 * that carries the HTTP code, or 504 for a socket timeout and 500 for any other throwable. Each
 * failure is logged under the class's simple name, and the request body is part of the message.
 */
package jp.co.valnerio.lanbelix.network.request.receipt

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import jp.co.valnerio.lanbelix.model.network.retrofit.PostResponseNotReceivedMessage
import jp.co.valnerio.lanbelix.model.network.retrofit.loadMsgForPostResponseNotSuccess
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.network.response.receipt.PostReceiptResponse
import timber.log.Timber

/** Sends a purchase's receipt to the server; a reply without a body is a failure. */
class PostReceiptAndroidRequestImpl(
    private val remote: ReceiptRemote = ReceiptRemote()
) : PostReceiptAndroidRequest {
    /**
     * Only names the endpoint in the log messages; the request goes wherever ReceiptRemote sends
     * it.
     */
    private val endpoint = "user-receipt/"

    override suspend fun invoke(body: PostReceiptRequestBody): ResultOfReceivedResponse<PostReceiptResponse> =
        try {
            val response = remote.executePostRequest(body)
            val data = response.body()
            // A 2xx reply without a body still fails and keeps its code, so 200 with no body gives
            // Failure(error, 200).
            if (response.isSuccessful && data != null) {
                ResultOfReceivedResponse.Success(data)
            } else {
                val error = IOException(loadMsgForPostResponseNotSuccess(response, body))
                Timber.tag(javaClass.simpleName).e(error)
                ResultOfReceivedResponse.Failure(error, response.code())
            }
        } catch (e: SocketTimeoutException) {
            // A timeout is logged as a warning, not an error.
            Timber.tag(javaClass.simpleName).w(e, PostResponseNotReceivedMessage.loadMsgForApiV2(endpoint, body))
            ResultOfReceivedResponse.Failure(e, HttpURLConnection.HTTP_GATEWAY_TIMEOUT)
        } catch (e: Throwable) {
            Timber.tag(javaClass.simpleName).e(e, PostResponseNotReceivedMessage.loadMsgForApiV2(endpoint, body))
            ResultOfReceivedResponse.Failure(e, HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
}
