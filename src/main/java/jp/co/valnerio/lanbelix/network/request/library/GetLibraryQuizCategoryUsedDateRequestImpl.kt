/*
 * Fetches quiz category used dates for a library item and retries after refreshing the auth token.
 * invoke calls getLibraryQuizCategoryUsedDateRequest up to three times. When a Failure reports
 * shouldRetry, it collects the token download flow before the next attempt; any other result is
 * returned at once. Each attempt maps success with a body to Success, other statuses to Failure
 * with that code, socket timeouts to 504 and other throwables to 500. create builds the remote and
 * the token use case from the same Repository.
 */
package jp.co.valnerio.lanbelix.network.request.library

import usecase.DownloadAuthTokenUseCase
import usecase.DownloadAuthTokenUseCaseImpl
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.model.network.retrofit.GetResponseNotReceivedMessage
import jp.co.valnerio.lanbelix.model.network.retrofit.loadResponseNotSuccessMessage
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.network.request.LibraryRemote
import jp.co.valnerio.lanbelix.network.response.library.GetLibraryQuizCategoryUsedDateResponse
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collect
import timber.log.Timber

internal class GetLibraryQuizCategoryUsedDateRequestImpl(
    private val remote: LibraryRemote,
    private val downloadAuthTokenUseCase: DownloadAuthTokenUseCase
) : GetLibraryQuizCategoryUsedDateRequest {

    private val tag = this::class.java.simpleName

    companion object {
        fun create(repo: Repository): GetLibraryQuizCategoryUsedDateRequestImpl {
            val remote = LibraryRemote(repo)
            val downloadAuthTokenUseCase = DownloadAuthTokenUseCaseImpl.create(repo)
            return GetLibraryQuizCategoryUsedDateRequestImpl(remote, downloadAuthTokenUseCase)
        }
    }

    /**
     * Used only in log messages; the actual request goes through LibraryRemote.
     */
    private fun getRequestPath(alcSkuId: String): String {
        return "library/quiz_category_used_date?alcsku_id=$alcSkuId"
    }

    override suspend operator fun invoke(alcSkuId: String): ResultOfReceivedResponse<List<GetLibraryQuizCategoryUsedDateResponse>> {
        return coroutineScope {
            try {
                // The loop body always runs at least once, so this value is always overwritten and
                // never returned.
                var result: ResultOfReceivedResponse<List<GetLibraryQuizCategoryUsedDateResponse>> = ResultOfReceivedResponse.Failure(Exception(), HttpURLConnection.HTTP_INTERNAL_ERROR)

                // Up to three attempts; the auth token is refreshed after each retryable failure.
                for (i in 0..2) {
                    result = getLibraryQuizCategoryUsedDateRequest(alcSkuId)
                    if (result is ResultOfReceivedResponse.Failure && result.shouldRetry()) {
                        // collect() suspends until the token download flow completes. If all three
                        // attempts fail in a retryable way, the token is refreshed three times and
                        // the third Failure is returned. An exception from the refresh reaches the
                        // outer catch.
                        downloadAuthTokenUseCase.execute().collect()
                    } else {
                        break
                    }
                }
                result
            } catch (e: Throwable) {
                Timber.e(e, GetResponseNotReceivedMessage.loadMsgForApiV2(getRequestPath(alcSkuId)))
                ResultOfReceivedResponse.Failure(e, HttpURLConnection.HTTP_INTERNAL_ERROR)
            }
        }
    }

    private suspend fun getLibraryQuizCategoryUsedDateRequest(alcSkuId: String): ResultOfReceivedResponse<List<GetLibraryQuizCategoryUsedDateResponse>> {
        return try {
            val res = remote.execGetLibraryQuizCategoryUsedDate(alcSkuId)
            val body = res.body()

            if (res.isSuccessful && body != null) {
                ResultOfReceivedResponse.Success(body)
            } else {
                val e = IOException(
                    loadResponseNotSuccessMessage(res)
                )
                // A 403 is logged only as a warning and other failed statuses as errors; both are
                // returned with their own status code.
                if (res.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                    Timber.tag(tag).w(e)
                } else {
                    Timber.tag(tag).e(e)
                }
                ResultOfReceivedResponse.Failure(e, res.code())
            }
        } catch (e: SocketTimeoutException) {
            Timber.w(e, GetResponseNotReceivedMessage.loadMsgForApiV2(getRequestPath(alcSkuId)))
            ResultOfReceivedResponse.Failure(e, HttpURLConnection.HTTP_GATEWAY_TIMEOUT)
        } catch (e: Throwable) {
            Timber.e(e, GetResponseNotReceivedMessage.loadMsgForApiV2(getRequestPath(alcSkuId)))
            ResultOfReceivedResponse.Failure(e, HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
    }
}
