/*
 * Fetches the S3 version file as decoded JSON through S3Remote and returns a
 * ResultOfReceivedResponseFromS3Public instead of throwing. The decoded
 * RepositoryJson.StructS3FileVer comes back as SuccessVersion. A bad status, an empty body, a
 * timeout or any other error becomes Failure after a Timber log. The flow matches
 * GetPublicFileFromS3RequestImpl, except that the body arrives as a converted object, not a
 * stream.
 */
package jp.co.valnerio.lanbelix.network.request.s3

import java.io.IOException
import java.net.SocketTimeoutException
import jp.co.valnerio.lanbelix.model.network.retrofit.GetResponseNotReceivedMessage
import jp.co.valnerio.lanbelix.model.network.retrofit.loadMsgForGetResponseNotSuccess
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromS3Public
import timber.log.Timber

class GetPublicVersionFileFromS3RequestImpl(
    private val remote: S3Remote
) : GetPublicVersionFileFromS3Request {

    companion object {
        /**
         * Builds an instance with its own new S3Remote, for callers that do not inject one.
         */
        fun create(): GetPublicVersionFileFromS3RequestImpl {
            return GetPublicVersionFileFromS3RequestImpl(
                remote = S3Remote()
            )
        }
    }
    override suspend fun invoke(url: String): ResultOfReceivedResponseFromS3Public {
        try {


            val response = remote.executeDownloadS3VersionFileRequest(url)

            // A 2xx reply with a null body still takes the Failure branch carrying that status
            // code.
            if (response.isSuccessful && response.body() != null) {

                val result = ResultOfReceivedResponseFromS3Public.SuccessVersion(
                    checkNotNull(response.body())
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
            // Timeouts are logged as warnings and reported with code 504. This catch has to
            // precede the Throwable catch.
            Timber.tag(javaClass.simpleName)
                .w(e, GetResponseNotReceivedMessage.loadMsgForApiUrl(url))

            return ResultOfReceivedResponseFromS3Public.Failure(
                throwable = e,
                responseCode = 504
            )
        } catch (t: Throwable) {
            // Any other error, including a body that fails to convert, is logged as an error and
            // returned without a response code.
            Timber.tag(javaClass.simpleName)
                .e(t, GetResponseNotReceivedMessage.loadMsgForApiUrl(url))

            return ResultOfReceivedResponseFromS3Public.Failure(
                throwable = t,
            )
        }
    }
}
