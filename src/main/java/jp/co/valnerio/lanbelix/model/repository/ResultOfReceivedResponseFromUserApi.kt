/*
 * Represents a user API result: a list of responses of any type argument with a separate
 * totalCount, or a failure with an optional response code.
 */
package jp.co.valnerio.lanbelix.model.repository

import jp.co.valnerio.lanbelix.network.response.UserApiGetResponse

sealed class ResultOfReceivedResponseFromUserApi {
    data class Success(val data: List<UserApiGetResponse<*>>, val totalCount: Int) :
        ResultOfReceivedResponseFromUserApi()

    data class Failure(val throwable: Throwable, val responseCode: Int? = null) :
        ResultOfReceivedResponseFromUserApi()
}
