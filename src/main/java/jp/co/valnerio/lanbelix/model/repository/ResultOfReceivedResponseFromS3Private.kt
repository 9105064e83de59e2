/*
 * Reports a private S3 request outcome: bare success, or the thrown error with an optional
 * response code.
 */
package jp.co.valnerio.lanbelix.model.repository

sealed class ResultOfReceivedResponseFromS3Private {
    /**
     * Success carries no data, so one shared object serves every caller.
     */
    object Success : ResultOfReceivedResponseFromS3Private()

    data class Failure(
        val throwable: Throwable,
        val responseCode: Int? = null,
    ): ResultOfReceivedResponseFromS3Private()
}
