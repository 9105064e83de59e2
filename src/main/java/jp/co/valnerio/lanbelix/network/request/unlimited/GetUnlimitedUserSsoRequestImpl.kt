/*
 * Runs the unlimited-user SSO GET through the remote and returns a
 * ResultOfReceivedResponseFromUnlimitedUserApi instead of throwing, except that coroutine
 * cancellation is rethrown. A 2xx reply with a body becomes Success. Any other reply becomes
 * Failure with an IOException and the HTTP code. Timeouts become Failure with 504, and other
 * errors become Failure without a code.
 */
package jp.co.valnerio.lanbelix.network.request.unlimited

import kotlinx.coroutines.TimeoutCancellationException
import app.usecase.LoadLanbelixUserIdUseCase
import java.io.IOException
import java.net.SocketTimeoutException
import jp.co.valnerio.lanbelix.model.network.retrofit.GetResponseNotReceivedMessage
import jp.co.valnerio.lanbelix.model.network.retrofit.loadMsgForGetResponseNotSuccess
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUnlimitedUserApi
import timber.log.Timber

class GetUnlimitedUserSsoRequestImpl(
    private val remote: UnlimitedUserRemote,
    private val loadLanbelixUserId: LoadLanbelixUserIdUseCase
): GetUnlimitedUserSsoRequest {

    /**
     * Class simple name. Timber.tag applies only to the next log call, so it is set again before
     * each Timber call.
     */
    private val tag = this::class.java.simpleName

    private fun getEndpoint(courseUserId: String): String {
        return "unlimited-user/$courseUserId/sso"
    }

    override suspend fun invoke(courseUserId: String): ResultOfReceivedResponseFromUnlimitedUserApi {
        return try {
            // response を受信したときの処理
            val response = remote.executeGetUnlimitedUserSsoRequest(courseUserId)

            if (response.isSuccessful && response.body() != null) {

                // body() is a method call, so the null check above gives no smart cast, and
                // checkNotNull supplies the non-null type.
                ResultOfReceivedResponseFromUnlimitedUserApi.Success(checkNotNull(response.body()))
            }
            else {
                // response に異常があったときの処理
                val msg = response.loadMsgForGetResponseNotSuccess()
                val error = IOException(msg)

                Timber.tag(tag)
                Timber.e(error)

                ResultOfReceivedResponseFromUnlimitedUserApi.Failure(error, response.code())
            }
        }
        catch (ce: TimeoutCancellationException) {
            // TimeoutCancellationException is a CancellationException, so it must be caught before
            // the Throwable branch to be reported as 504 rather than rethrown.
            Timber.tag(tag)
            Timber.w(ce, GetResponseNotReceivedMessage.loadMsgForApiV2(getEndpoint(courseUserId)))

            ResultOfReceivedResponseFromUnlimitedUserApi.Failure(ce, 504)
        }
        catch (se: SocketTimeoutException) {
            Timber.tag(tag)
            Timber.w(se, GetResponseNotReceivedMessage.loadMsgForApiV2(getEndpoint(courseUserId)))

            ResultOfReceivedResponseFromUnlimitedUserApi.Failure(se, 504)
        }
        catch (e: Throwable) {
            // Rethrows cancellation so the caller's scope still cancels. Otherwise a cancelled
            // coroutine would carry on as if the request had merely failed.
            if (e is kotlinx.coroutines.CancellationException) throw e
            Timber.tag(tag)
            Timber.e(e, GetResponseNotReceivedMessage.loadMsgForApiV2(getEndpoint(courseUserId)))

            ResultOfReceivedResponseFromUnlimitedUserApi.Failure(e)
        }
    }
}
