package jp.co.valnerio.lanbelix.model.repository

import jp.co.valnerio.lanbelix.network.response.ErrorResponse
import app.model.AppConfig

/**
 * Because T is covariant and Failure extends the Nothing form, one Failure fits any expected
 * result type.
 */
sealed class ResultOfReceivedResponse<out T> {
    data class Success<T>(val result: T): ResultOfReceivedResponse<T>()

    data class Failure(
        val throwable: Throwable,
        val responseCode: Int,
        val message: String? = null,
    ): ResultOfReceivedResponse<Nothing>() {
        // Parsed lazily from the message on first access
        var errorResponse: ErrorResponse? = null
            private set
            get() {
                if (field == null) {
                    synchronized(this) {
                        if (field == null) {
                            field = message?.let { ErrorResponse.create(it) }
                        }
                    }
                }
                return field
            }

        /**
         * Whether to retry or not based on the response code.
         * @return true if retry should be performed, false otherwise.
         */
        fun shouldRetry(): Boolean {
            // Only responseCode decides a retry. The throwable and message are ignored.
            return AppConfig.authErrorCodes.contains(responseCode)
        }
    }
}
