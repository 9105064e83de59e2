/*
 * Represents the outcome of an unlimited-user API call; Success holds the body untyped, so the
 * caller picks the accessor for the request it sent.
 */
package jp.co.valnerio.lanbelix.model.repository

import jp.co.valnerio.lanbelix.network.response.unlimited.GetUnlimitedUserSsoResponse
import jp.co.valnerio.lanbelix.network.response.unlimited.PostUnlimitedUserLoginResponse

sealed class ResultOfReceivedResponseFromUnlimitedUserApi {

    data class Success(val body: Any) : ResultOfReceivedResponseFromUnlimitedUserApi() {
        // get
        fun fetchGetRequestSso(): GetUnlimitedUserSsoResponse {
            // The cast throws ClassCastException if the body is any other type, such as a login
            // response.
            return body as GetUnlimitedUserSsoResponse
        }

        // post
        fun fetchPostRequestLogin(): PostUnlimitedUserLoginResponse {
            return body as PostUnlimitedUserLoginResponse
        }
    }

    /**
     * responseCode defaults to null when no status code is available.
     */
    data class Failure(val throwable: Throwable, val responseCode: Int? = null) :
        ResultOfReceivedResponseFromUnlimitedUserApi()
}
