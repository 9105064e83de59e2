/*
 * Contract for fetching a private S3 file by URL and reporting the outcome.
 */
package jp.co.valnerio.lanbelix.network.request.s3

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromS3Public

interface GetPrivateFileFromS3Request {
    suspend operator fun invoke(
            url: String
    ): ResultOfReceivedResponseFromS3Public
}
