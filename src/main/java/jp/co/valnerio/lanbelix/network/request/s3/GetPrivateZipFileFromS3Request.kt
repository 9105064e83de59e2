/*
 * Contract for downloading the private zip file that belongs to a given S3KindFile target.
 */
package jp.co.valnerio.lanbelix.network.request.s3

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromS3Public
import jp.co.valnerio.lanbelix.model.s3.S3KindFile

interface GetPrivateZipFileFromS3Request {
    suspend operator fun invoke(
        target: S3KindFile
    ) : ResultOfReceivedResponseFromS3Public
}
