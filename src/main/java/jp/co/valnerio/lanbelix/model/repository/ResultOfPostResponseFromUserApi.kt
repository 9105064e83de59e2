/*
 * Reports a user API POST outcome: the parsed response body on success, or the thrown error on
 * failure.
 */
package jp.co.valnerio.lanbelix.model.repository

import jp.co.valnerio.lanbelix.network.response.UserApiPostResponse

sealed class ResultOfPostResponseFromUserApi {
    data class Success(
        val data: UserApiPostResponse,
    ): ResultOfPostResponseFromUserApi()

    /**
     * The response code is optional and defaults to null.
     */
    data class Failure(
        val throwable: Throwable,
        val responseCode: Int? = null,
    ): ResultOfPostResponseFromUserApi()
}
