/*
 * Reports a user API GET outcome: a total count on success, or the thrown error on failure.
 */
package jp.co.valnerio.lanbelix.model.repository

sealed class ResultOfGetResponseFromUserApi {
    data class Success(
        val totalCount: Int,
    ): ResultOfGetResponseFromUserApi()

    /**
     * The response code is optional and defaults to null.
     */
    data class Failure(
        val throwable: Throwable,
        val responseCode: Int? = null
    ): ResultOfGetResponseFromUserApi()
}
