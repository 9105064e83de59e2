/*
 * Declares a suspend call that takes an S3KindFile target and yields a String result or a failure.
 */
package jp.co.valnerio.lanbelix.network.request.book

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.model.s3.S3KindFile

interface PostBookDataRequest {
    suspend operator fun invoke(
        target: S3KindFile
    ): ResultOfReceivedResponse<String>
}
