/*
 * Downloads a private zip in two steps. It first asks PostBookDataRequest for a download URL for
 * the target, then fetches that URL through GetPrivateFileFromS3Request. A failure from either
 * step passes through with its throwable and response code. The create factory builds both steps
 * from a Repository. Only a plain Success counts as the zip: a SuccessVersion reply becomes a
 * Failure, and any thrown error is reported as a Failure with 500.
 */
package jp.co.valnerio.lanbelix.network.request.s3

import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromS3Public
import jp.co.valnerio.lanbelix.model.s3.S3KindFile
import jp.co.valnerio.lanbelix.network.request.book.PostBookDataRequest
import jp.co.valnerio.lanbelix.network.request.book.PostBookDataRequestImpl
import kotlinx.coroutines.coroutineScope
import timber.log.Timber
import java.net.HttpURLConnection

class GetPrivateZipFileFromS3RequestImpl(
    private val downloadUrlRequest: PostBookDataRequest,
    private val downloadS3PrivateFileRequest: GetPrivateFileFromS3Request
): GetPrivateZipFileFromS3Request {
    companion object {
        fun create(repo: Repository) = GetPrivateZipFileFromS3RequestImpl(
                PostBookDataRequestImpl.create(repo),
                GetPrivateFileFromS3RequestImpl.create()
        )
    }

    private val tag = javaClass.simpleName

    override suspend fun invoke(
            target: S3KindFile
    )
            : ResultOfReceivedResponseFromS3Public
            = coroutineScope {
        try {
            val rspToDownLoadUrl = downloadUrlRequest(target)
            // The when covers both result cases, so the URL is bound only on Success, and a
            // Failure returns at once with its code.
            val url = when (rspToDownLoadUrl) {
                is ResultOfReceivedResponse.Success -> rspToDownLoadUrl.result
                is ResultOfReceivedResponse.Failure -> return@coroutineScope ResultOfReceivedResponseFromS3Public.Failure(
                        rspToDownLoadUrl.throwable,
                        rspToDownLoadUrl.responseCode
                )
            }
            return@coroutineScope when (val rsp = downloadS3PrivateFileRequest(url)) {
                is ResultOfReceivedResponseFromS3Public.Success -> {
                    ResultOfReceivedResponseFromS3Public.Success(rsp.data)
                }
                is ResultOfReceivedResponseFromS3Public.SuccessVersion -> {
                    // A version payload means the URL served the version file and not the zip, so
                    // its content is logged and a Failure is returned without an explicit code.
                    val ex = IllegalArgumentException(
                            String.format(
                                    "This process downloaded the version file instead of the zip file\n%s",
                                    rsp.data
                            )
                    )
                    Timber.tag(tag).e(ex)
                    ResultOfReceivedResponseFromS3Public.Failure(ex)
                }
                is ResultOfReceivedResponseFromS3Public.Failure -> {
                    ResultOfReceivedResponseFromS3Public.Failure(rsp.throwable, rsp.responseCode)
                }
            }

        } catch (th: Throwable) {
            // Anything thrown by either step is logged and reported with 500, so the caller always
            // gets a result.
            Timber.tag(tag).e(th)
            ResultOfReceivedResponseFromS3Public.Failure(th, HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
    }
}
