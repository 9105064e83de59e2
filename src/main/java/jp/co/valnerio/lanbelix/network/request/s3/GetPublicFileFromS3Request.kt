/*
 * Contract for fetching a public S3 file by URL into the shared S3 result type.
 */
package jp.co.valnerio.lanbelix.network.request.s3

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromS3Public

interface GetPublicFileFromS3Request {
    suspend operator fun invoke(
        url: String
    ):
            ResultOfReceivedResponseFromS3Public
}
