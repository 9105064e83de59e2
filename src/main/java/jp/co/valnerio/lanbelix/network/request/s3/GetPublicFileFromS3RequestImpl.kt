/*
 * Downloads a public object through S3Remote and returns a ResultOfReceivedResponseFromS3Public
 * instead of throwing. A successful reply with a body becomes Success holding the raw byte stream.
 * A bad status, a missing body, a timeout or any other throwable is logged and becomes Failure.
 */
package jp.co.valnerio.lanbelix.network.request.s3

import java.io.IOException
import java.net.SocketTimeoutException
import jp.co.valnerio.lanbelix.model.network.retrofit.GetResponseNotReceivedMessage
import jp.co.valnerio.lanbelix.model.network.retrofit.loadMsgForGetResponseNotSuccess
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromS3Public
import timber.log.Timber

class GetPublicFileFromS3RequestImpl(
    private val remote: S3Remote
) : GetPublicFileFromS3Request {

    override suspend fun invoke(url: String): ResultOfReceivedResponseFromS3Public {
        try {


            val response = remote.executeDownloadPublicFileRequest(url)

            // Success needs both a 2xx status and a non-null body, so a 200 reply with no body
            // still goes to Failure carrying code 200.
            if (response.isSuccessful && response.body() != null) {

                val result = ResultOfReceivedResponseFromS3Public.Success(
                    data = checkNotNull(response.body()?.byteStream())
                )
                return result
            }
            else {
                val e = IOException(loadMsgForGetResponseNotSuccess(response))
                Timber.tag(javaClass.simpleName)
                    .e(e)
                return ResultOfReceivedResponseFromS3Public.Failure(
                    throwable = e,
                    responseCode = response.code()
                )
            }

        } catch (e: SocketTimeoutException) {
            // This catch must come before the Throwable catch so that timeouts keep the fixed code
            // 504, since no server reply exists to supply a code.
            Timber.tag(javaClass.simpleName)
                .w(e, GetResponseNotReceivedMessage.loadMsgForApiUrl(url))

            return ResultOfReceivedResponseFromS3Public.Failure(
                throwable = e,
                responseCode = 504
            )
        } catch (t: Throwable) {
            Timber.tag(javaClass.simpleName)
                .e(t, GetResponseNotReceivedMessage.loadMsgForApiUrl(url))

            return ResultOfReceivedResponseFromS3Public.Failure(
                throwable = t,
            )
        }
    }
}
