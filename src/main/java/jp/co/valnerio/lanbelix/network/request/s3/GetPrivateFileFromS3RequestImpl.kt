/*
 * Downloads a file from a given URL through S3Remote and turns the outcome into a
 * ResultOfReceivedResponseFromS3Public instead of throwing it. The create factory wires in a fresh
 * S3Remote. A successful response with a body becomes Success holding the body's byte stream.
 * Other responses, timeouts and unexpected errors become Failure, while coroutine cancellation is
 * rethrown.
 */
package jp.co.valnerio.lanbelix.network.request.s3

import jp.co.valnerio.lanbelix.model.network.retrofit.GetResponseNotReceivedMessage
import jp.co.valnerio.lanbelix.model.network.retrofit.loadMsgForGetResponseNotSuccess
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromS3Public
import timber.log.Timber
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

class GetPrivateFileFromS3RequestImpl(
        private val remote: S3Remote
) : GetPrivateFileFromS3Request {

    companion object {
        fun create() : GetPrivateFileFromS3RequestImpl {
            return GetPrivateFileFromS3RequestImpl(
                    S3Remote()
            )
        }
    }

    override suspend fun invoke(
            url: String
    ): ResultOfReceivedResponseFromS3Public {
        try {
            val response = remote.executeDownloadPrivateFileRequest(url)
            // A successful status with a null body falls through, so it is reported as a Failure
            // carrying that success code, e.g. 200.
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    // The stream is handed over unread, so the caller consumes it.
                    return ResultOfReceivedResponseFromS3Public.Success(body.byteStream())
                }
            }
            val ex = IOException(
                    loadMsgForGetResponseNotSuccess(
                            response
                    )
            )
            Timber.tag(javaClass.simpleName).e(ex)
            return ResultOfReceivedResponseFromS3Public.Failure(
                    ex, response.code()
            )
        } catch (e: SocketTimeoutException) {
            // A timeout means no response arrived, so it is logged only at debug level and mapped
            // to 504.
            Timber.tag(javaClass.simpleName).d(
                    e
                    , GetResponseNotReceivedMessage.loadMsgForApiUrl(url)
            )
            return ResultOfReceivedResponseFromS3Public.Failure(
                    e,
                    HttpURLConnection.HTTP_GATEWAY_TIMEOUT
            )
        } catch (e: CancellationException) {
            // This is caught before Throwable so that coroutine cancellation still propagates
            // instead of becoming a Failure.
            throw e
        } catch (th: Throwable) {
            Timber.tag(javaClass.simpleName).wtf(
                    th
                    , GetResponseNotReceivedMessage.loadMsgForApiUrl(url)
            )
            // Any other error is logged as wtf and returned without an explicit response code.
            return ResultOfReceivedResponseFromS3Public.Failure(th)
        }
    }
}
