/*
 * Sends the trial-start body through SubscriptionTrialService and turns every outcome into a
 * ResultOfReceivedResponse instead of throwing. A successful response with a non-null body becomes
 * Success. Any other response becomes Failure, carrying an IOException built from the error
 * message and the real status code. Timeouts map to 504 and other exceptions to 500, each logged
 * with the endpoint and body, while any other coroutine cancellation is rethrown.
 */
package jp.co.valnerio.lanbelix.network.request.subscription

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException

import jp.co.valnerio.lanbelix.model.network.retrofit.PostResponseNotReceivedMessage
import jp.co.valnerio.lanbelix.model.network.retrofit.loadErrorMessage
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.network.response.UserSubscriptionTrialResponse

import timber.log.Timber

class PostStartSubscriptionTrialRequestImpl(
    private val subscriptionTrialService: SubscriptionTrialService
) : PostStartSubscriptionTrialRequest {

    /**
     * Used only to build the log messages in the catch branches.
     */
    private val endpoint: String = "user-subscription-trial/"

    override suspend fun invoke(requestBody: PostStartSubscriptionTrialBody): ResultOfReceivedResponse<UserSubscriptionTrialResponse> =
        try {
            val response = subscriptionTrialService.executePostSubscriptionTrial(requestBody)

            if (response.isSuccessful && response.body() != null) {
                // body() is a method call, so the null check above does not smart-cast it;
                // checkNotNull satisfies the compiler on the second read.
                ResultOfReceivedResponse.Success(checkNotNull(response.body()))
            } else {
                val message = loadErrorMessage(response)
                val error = IOException(message)

                Timber.tag(javaClass.simpleName)
                Timber.e(error)

                // Keeps the server's own status, for example 400 or 409, so callers can tell HTTP
                // failures apart from the local 504 and 500 codes.
                ResultOfReceivedResponse.Failure(error, response.code())
            }
        } catch (e: TimeoutCancellationException) {
            Timber.tag(javaClass.simpleName)
            Timber.w(e, PostResponseNotReceivedMessage.loadMsgForApiV2(endpoint, requestBody))

            ResultOfReceivedResponse.Failure(e, HttpURLConnection.HTTP_GATEWAY_TIMEOUT)

        } catch (e: SocketTimeoutException) {

            Timber.tag(javaClass.simpleName)
            Timber.w(e, PostResponseNotReceivedMessage.loadMsgForApiV2(endpoint, requestBody))

            ResultOfReceivedResponse.Failure(e, HttpURLConnection.HTTP_GATEWAY_TIMEOUT)

        } catch (e: Throwable) {
            // Rethrowing keeps structured cancellation intact; returning a Failure here would let
            // a cancelled coroutine carry on as if the request had merely failed.
            if (e is CancellationException) throw e
            Timber.tag(javaClass.simpleName)
            Timber.e(e, PostResponseNotReceivedMessage.loadMsgForApiV2(endpoint, requestBody))

            ResultOfReceivedResponse.Failure(e, HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
}
