/*
 * Represents the outcome of a public S3 request: either a raw InputStream, a parsed version
 * record, or a failure holding the throwable and an optional response code.
 */
package jp.co.valnerio.lanbelix.model.repository

import java.io.InputStream
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson

sealed class ResultOfReceivedResponseFromS3Public {
    data class Success(val data: InputStream) : ResultOfReceivedResponseFromS3Public()
    data class SuccessVersion(val data: RepositoryJson.StructS3FileVer) :
        ResultOfReceivedResponseFromS3Public()

    data class Failure(val throwable: Throwable, val responseCode: Int? = null) :
        ResultOfReceivedResponseFromS3Public()
}
