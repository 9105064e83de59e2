/*
 * Sends the unlimited-user login POST through the service and turns the reply into a
 * ResultOfReceivedResponse instead of throwing, except that coroutine cancellation is rethrown. It
 * first loads the lanbelix user id, which is used only in log messages, and then posts the body. A
 * 2xx reply with a body gives Success, and any other reply gives Failure with an IOException and
 * the HTTP code. Timeouts give 504 and other errors give 500.
 */
package jp.co.valnerio.lanbelix.network.request.unlimited

import kotlinx.coroutines.TimeoutCancellationException
import app.usecase.LoadLanbelixUserIdUseCase
import java.io.IOException
import java.net.SocketTimeoutException
import jp.co.valnerio.lanbelix.model.network.retrofit.PostResponseNotReceivedMessage
import jp.co.valnerio.lanbelix.model.network.retrofit.loadMsgForPostResponseNotSuccess
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.network.response.unlimited.PostUnlimitedUserLoginResponse
import timber.log.Timber

class PostUnlimitedUserLoginRequestImpl(
    private val remote: UnlimitedUserService,
    private val loadLanbelixUserId: LoadLanbelixUserIdUseCase,
): PostUnlimitedUserLoginRequest {

    private val tag = this::class.java.simpleName

    /**
     * Path used only in the log messages of the catch blocks below.
     */
    private fun getEndpoint(): String {
        return "unlimited-user/login/"
    }

    override suspend operator fun invoke(
        body: PostUnlimitedUserLoginRequestBody
    ): ResultOfReceivedResponse<PostUnlimitedUserLoginResponse> {
        /** ユーザID (lanbelix_user_id) */
        var lanbelixUserId = ""

        // lanbelixUserId is declared outside the try so every catch can log it. If loading it
        // throws, the log shows its initial value.
        return try {
            // Runs before the request, so an exception here skips the POST and falls into the
            // catch blocks below.
            lanbelixUserId = loadLanbelixUserId()

            // response を受信したときの処理
            val response = remote.executePostUnlimitedUserLogin(body)

            if (response.isSuccessful && response.body() != null) {

                ResultOfReceivedResponse.Success(checkNotNull(response.body()))
            }
            else {
                // response に異常があったときの処理
                val msg = response.loadMsgForPostResponseNotSuccess(body)
                val error = IOException(msg)

                Timber.tag(tag)
                Timber.e(error)

                ResultOfReceivedResponse.Failure(error, response.code())
            }
        }
        catch (ce: TimeoutCancellationException) {
            // Caught before Throwable because TimeoutCancellationException is a
            // CancellationException that would otherwise be rethrown.
            Timber.tag(tag)
            Timber.w(ce, PostResponseNotReceivedMessage.loadMsgForApiV2(getEndpoint(), lanbelixUserId, body))

            ResultOfReceivedResponse.Failure(ce, 504)
        }
        catch (se: SocketTimeoutException) {
            Timber.tag(tag)
            Timber.w(se, PostResponseNotReceivedMessage.loadMsgForApiV2(getEndpoint(), lanbelixUserId, body))

            ResultOfReceivedResponse.Failure(se, 504)
        }
        catch (e: Throwable) {
            // Cancellation propagates so the caller's scope can stop. Every failure that is not
            // rethrown still carries an HTTP-style code.
            if (e is kotlinx.coroutines.CancellationException) throw e
            Timber.tag(tag)
            Timber.e(e, PostResponseNotReceivedMessage.loadMsgForApiV2(getEndpoint(), lanbelixUserId, body))

            ResultOfReceivedResponse.Failure(e, 500)
        }
    }
}
