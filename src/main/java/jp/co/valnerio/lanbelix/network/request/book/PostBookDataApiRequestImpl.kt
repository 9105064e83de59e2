/*
 * Fetches book data in two steps. First, a POST through BookDataRemote returns a URL. Then
 * S3Remote downloads the private file at that URL, and its body becomes the result.
 * postBookDataRequest reduces the POST to either Success holding the URL or Failure with a status
 * code. invoke retries that POST once, after running the auth-token use case, when the Failure
 * asks for a retry, and only a Success moves on to the download. Caught errors come back as
 * Failure values: 504 for socket timeouts and 500 for other throwables.
 */
package jp.co.valnerio.lanbelix.network.request.book

import usecase.DownloadAuthTokenUseCase
import usecase.DownloadAuthTokenUseCaseImpl
import jp.co.valnerio.lanbelix.domain.entity.ApiRequest
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.model.network.retrofit.GetResponseNotReceivedMessage
import jp.co.valnerio.lanbelix.model.network.retrofit.PostResponseNotReceivedMessage
import jp.co.valnerio.lanbelix.model.network.retrofit.loadMsgForGetResponseNotSuccess
import jp.co.valnerio.lanbelix.model.network.retrofit.loadMsgForPostResponseNotSuccess
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.network.request.BookDataRemote
import jp.co.valnerio.lanbelix.network.request.s3.S3Remote
import kotlinx.coroutines.flow.collect
import retrofit2.Response
import timber.log.Timber
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException

class PostBookDataApiRequestImpl(
    private val remoteS3: S3Remote,
    private val remoteBookData: BookDataRemote,
    private val downloadAuthTokenUseCase: DownloadAuthTokenUseCase
) : PostBookDataApiRequest {

    companion object {
        /**
         * Default wiring: a new S3Remote, plus a BookDataRemote and a token use case that are both
         * built from the same repo.
         */
        fun create(
            repo: Repository
        ): PostBookDataApiRequestImpl =
            PostBookDataApiRequestImpl(
                S3Remote(),
                BookDataRemote(repo),
                DownloadAuthTokenUseCaseImpl.create(repo)
            )
    }

    private val tag = this.javaClass.simpleName
    /**
     * Used here only to build log messages.
     */
    private val endpoint = "book/data"

    @Suppress("UNCHECKED_CAST")
    override suspend fun <T : Any> invoke(
        body: ApiRequest
    ): ResultOfReceivedResponse<T> {
        // Any throwable from the POST phase or the token refresh ends invoke at once with a 500
        // Failure.
        val rrdb = try {
            var rrdb = postBookDataRequest(body)
            // Only one retry is made; if the second POST also fails, that Failure is what gets
            // returned.
            if (rrdb is ResultOfReceivedResponse.Failure && rrdb.shouldRetry()) { // 異常時
                // 認証トークンを更新して再試行
                downloadAuthTokenUseCase.execute().collect()
                rrdb = postBookDataRequest(body)
            }
            rrdb
        } catch (throwable: Throwable) {
            Timber.tag(tag).e(throwable, PostResponseNotReceivedMessage.loadMsgForApiV1(endpoint, body))
            return ResultOfReceivedResponse.Failure(throwable, HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
        if (rrdb !is ResultOfReceivedResponse.Success) { // 異常時
            // The Failure is re-typed from the String result of the POST to the caller's T.
            return rrdb as ResultOfReceivedResponse.Failure
        }
        val url = rrdb.result
        return try {
            // T must match the body type the download returns, because the cast below is not
            // checked.
            val response = remoteS3.executeDownloadPrivateFileRequest(url)
            // A success status with a null body still counts as failure; for example, 200 with no
            // body gives Failure(IOException, 200).
            if (response.isSuccessful && response.body() != null) { // -> 正常
                ResultOfReceivedResponse.Success(checkNotNull(response.body()) as T)
            } else {
                val msg = loadMsgForGetResponseNotSuccess(response)
                val throwable = IOException(msg)
                Timber.tag(tag).e(throwable)
                ResultOfReceivedResponse.Failure(throwable, response.code())
            }
        } catch (socketTimeoutException: SocketTimeoutException) {
            Timber.tag(tag).w(socketTimeoutException, GetResponseNotReceivedMessage.loadMsgForApiUrl(url))
            ResultOfReceivedResponse.Failure(socketTimeoutException, HttpURLConnection.HTTP_GATEWAY_TIMEOUT)
        } catch (throwable: Throwable) {
            Timber.tag(tag).e(throwable, GetResponseNotReceivedMessage.loadMsgForApiUrl(url))
            ResultOfReceivedResponse.Failure(throwable, HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
    }

    /**
     * A reply only succeeds when the status is successful, the body is present and its url is
     * non-null; any other reply becomes Failure carrying the response code.
     */
    private suspend fun postBookDataRequest(
        body: ApiRequest
    ): ResultOfReceivedResponse<String> {
        return try {
            val response = remoteBookData.execBookData(body)
            if (response.isSuccessful && response.body() != null && response.body()?.url != null) {
                val responseBody = response.body()!!
                ResultOfReceivedResponse.Success(checkNotNull(responseBody.url))
            } else {
                val msg = loadMsgForPostResponseNotSuccess(response, body)
                val throwable = IOException(msg)
                Timber.tag(tag).e(throwable)
                ResultOfReceivedResponse.Failure(throwable, response.code())
            }
        } catch (socketTimeoutException: SocketTimeoutException) {
            Timber.w(socketTimeoutException, PostResponseNotReceivedMessage.loadMsgForApiV1(endpoint, body))
            ResultOfReceivedResponse.Failure(socketTimeoutException, HttpURLConnection.HTTP_GATEWAY_TIMEOUT)
        } catch (throwable: Throwable) {
            Timber.e(throwable, PostResponseNotReceivedMessage.loadMsgForApiV1(endpoint, body))
            ResultOfReceivedResponse.Failure(throwable, HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
    }
}
