/*
 * Posts an S3 file's request data to the book data endpoint and returns the URL from the response
 * body, retrying after an auth token refresh. postBookDataRequest makes one call and maps every
 * outcome, including exceptions, to Success or Failure with a status code. invoke calls it up to
 * three times and refreshes the token between attempts whose failure asks for a retry. create
 * builds both dependencies from one Repository.
 */
package jp.co.valnerio.lanbelix.network.request.book

import usecase.DownloadAuthTokenUseCase
import usecase.DownloadAuthTokenUseCaseImpl
import java.io.IOException
import java.net.SocketTimeoutException
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.model.network.retrofit.PostResponseNotReceivedMessage
import jp.co.valnerio.lanbelix.model.network.retrofit.loadMsgForPostResponseNotSuccess
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.model.s3.S3KindFile
import jp.co.valnerio.lanbelix.network.request.BookDataRemote
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collect
import timber.log.Timber

class PostBookDataRequestImpl(
    private val remote: BookDataRemote,
    private val downloadAuthTokenUseCase: DownloadAuthTokenUseCase,
) : PostBookDataRequest {
    private val tag = this::class.java.simpleName
    private val endpoint = "book/data"

    private suspend fun postBookDataRequest(
        body: S3KindFile,
    ): ResultOfReceivedResponse<String> {
        return try {
            val response = remote.execBookData(body.postDataAsApiRequest)
            // Success needs a successful status, a body and a non-null url, and anything else
            // becomes a Failure carrying the HTTP code, so a 200 with no url still fails.
            if (response.isSuccessful && response.body() != null && response.body()?.url != null) {
                val file = checkNotNull((response.body()!!).url)
                ResultOfReceivedResponse.Success(file)
            } else {
                val e = IOException(loadMsgForPostResponseNotSuccess(response, body))
                Timber.tag(this::class.java.simpleName).e(e)
                ResultOfReceivedResponse.Failure(e, response.code())
            }
        } catch (e: SocketTimeoutException) {
            // A timeout is reported as 504 and any other throwable as 500, so callers always get a
            // code even when no response arrived.
            Timber.w(e, PostResponseNotReceivedMessage.loadMsgForApiV1(endpoint, body.postDataAsApiRequest))
            ResultOfReceivedResponse.Failure(e, 504)
        } catch (t: Throwable) {
            Timber.e(t, PostResponseNotReceivedMessage.loadMsgForApiV1(endpoint, body.postDataAsApiRequest))
            ResultOfReceivedResponse.Failure(t, 500)
        }
    }

    override suspend operator fun invoke(target: S3KindFile): ResultOfReceivedResponse<String> = coroutineScope {
        var retryCount: Int = 0
        try {
            // This placeholder is overwritten on the first pass, since the loop always runs at
            // least once.
            var rtn: ResultOfReceivedResponse<String> = ResultOfReceivedResponse.Failure(Exception(), 500)
            while (retryCount < 3) {
                rtn = postBookDataRequest(target)
                // With three retryable failures in a row, three requests and three token refreshes
                // run and the third Failure is returned.
                if (rtn is ResultOfReceivedResponse.Failure && rtn.shouldRetry()) {
                    retryCount++
                    downloadAuthTokenUseCase().collect()  // トークン更新
                } else {
                    break
                }
            }
            rtn
        } catch (t: Throwable) {
            Timber.tag(tag).e(t, PostResponseNotReceivedMessage.loadMsgForApiV1(endpoint, target.postDataAsApiRequest))
            ResultOfReceivedResponse.Failure(t, 500)
        }
    }

    companion object {
        fun create(repo: Repository): PostBookDataRequestImpl {
            return PostBookDataRequestImpl(
                BookDataRemote(repo),
                DownloadAuthTokenUseCaseImpl.create(repo)
            )
        }
    }

}
