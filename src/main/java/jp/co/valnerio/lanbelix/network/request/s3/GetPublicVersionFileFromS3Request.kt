/*
 * Contract for fetching the public S3 version file into a result wrapper.
 */
package jp.co.valnerio.lanbelix.network.request.s3

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromS3Public

interface GetPublicVersionFileFromS3Request {
    suspend operator fun invoke(url: String): ResultOfReceivedResponseFromS3Public
}
