/*
 * Sends a list of quiz-category used-date records to the library/quiz_category_used_date endpoint
 * through LibraryRemote and turns the outcome into a ResultOfReceivedResponse. invoke makes up to
 * three attempts through the private single-request method. Between attempts it refreshes the auth
 * token whenever the result is a Failure that reports it should be retried. The single-request
 * method maps a non-success response to its HTTP code, a socket timeout to 504 and any other
 * throwable to 500.
 */
package jp.co.valnerio.lanbelix.network.request.library

import usecase.DownloadAuthTokenUseCase as EvalStateCommand
import usecase.DownloadAuthTokenUseCaseImpl
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.model.network.retrofit.PostResponseNotReceivedMessage
import jp.co.valnerio.lanbelix.model.network.retrofit.loadResponseNotSuccessMessage
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.network.request.LibraryRemote
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collect
import timber.log.Timber
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException

/**
 * [PostLibraryQuizCategoryUsedDateRequest]の実装クラス。
 *
 */
class PostLibraryQuizCategoryUsedDateRequestImpl(
    private val remote: LibraryRemote,
    private val downloadAuthTokenUseCase: EvalStateCommand,
) : PostLibraryQuizCategoryUsedDateRequest {

    private val tag = this::class.java.simpleName

    private val endpoint: String = "library/quiz_category_used_date"

    companion object {
        /**
         * Builds both the remote and the token use case from the same repository.
         */
        fun create(repo: Repository): PostLibraryQuizCategoryUsedDateRequestImpl {
            return PostLibraryQuizCategoryUsedDateRequestImpl(
                remote = LibraryRemote(repo),
                downloadAuthTokenUseCase = DownloadAuthTokenUseCaseImpl.create(repo),
            )
        }
    }

    private suspend fun postLibraryQuizCategoryUsedDateRequest(
        body: List<PostLibraryQuizCategoryUsedDateRequestBody>
    ): ResultOfReceivedResponse<Int> {
        return try {
            val lambda = remote.execPostLibraryQuizCategoryUsedDate(body = body)
            if (lambda.isSuccessful) {
                // On success the value is the number of records sent, not anything read from the
                // response.
                ResultOfReceivedResponse.Success(body.size)
            } else {
                val error = IOException(loadResponseNotSuccessMessage(lambda))
                // 403の場合は別のログレベルで出力する
                if (lambda.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                    Timber.tag(tag)
                    Timber.e(error)
                } else {
                    Timber.tag(tag)
                    Timber.e(error)
                }
                ResultOfReceivedResponse.Failure(error, lambda.code())
            }
        } catch (e: SocketTimeoutException) {
            Timber.tag(tag)
            Timber.w(e, PostResponseNotReceivedMessage.loadMsgForApiV1(endpoint, body))
            // A timeout gets code 504, which keeps it apart from the 500 used below for any other
            // throwable.
            ResultOfReceivedResponse.Failure(e, HttpURLConnection.HTTP_GATEWAY_TIMEOUT)
        } catch (e: Throwable) {
            Timber.tag(tag)
            Timber.e(e, PostResponseNotReceivedMessage.loadMsgForApiV1(endpoint, body))
            ResultOfReceivedResponse.Failure(e, HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
    }

    /**
     * @return リクエストが成功した場合、送信された件数。それ以外はエラークラス。
     */
    override suspend fun invoke(
        body: List<PostLibraryQuizCategoryUsedDateRequestBody>
    ): ResultOfReceivedResponse<Int> {
        return coroutineScope {
            try {
                // This is only an initial value. The loop runs at least once, so this value is
                // always replaced before it is returned.
                var result: ResultOfReceivedResponse<Int> = ResultOfReceivedResponse.Failure(
                    Exception(), HttpURLConnection.HTTP_INTERNAL_ERROR
                )
                val maxCount = 3
                for (i in 0 until maxCount) {
                    result = postLibraryQuizCategoryUsedDateRequest(body)
                    // The loop stops on Success or on a Failure whose shouldRetry is false.
                    // Otherwise the token flow is collected to completion before the next attempt.
                    // After a third retryable failure the token is still refreshed, and then that
                    // last failure is returned.
                    if (!(result is ResultOfReceivedResponse.Failure && result.shouldRetry())) {
                        break
                    } else {
                        // 認証トークンを再取得してから再試行する
                        downloadAuthTokenUseCase.execute().collect()
                    }
                }
                result
            } catch (e: Throwable) {
                // This catches errors thrown by the token refresh, because the request method
                // already turns its own errors into Failure.
                Timber.tag(tag)
                Timber.e(e, PostResponseNotReceivedMessage.loadMsgForApiV1(endpoint, body))
                ResultOfReceivedResponse.Failure(e, HttpURLConnection.HTTP_INTERNAL_ERROR)
            }
        }
    }
}
