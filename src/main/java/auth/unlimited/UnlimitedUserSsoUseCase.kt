/*
 * Turns the result of the SSO request for a token into UnlimitedUserSsoResponseResult. A success
 * wraps the value from fetchGetRequestSso, and a failure passes the request's throwable through.
 * Nothing is caught here, so exceptions thrown by the request reach the caller.
 */
package auth.unlimited

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUnlimitedUserApi
import jp.co.valnerio.lanbelix.network.request.unlimited.GetUnlimitedUserSsoRequestImpl
import jp.co.valnerio.lanbelix.network.response.UnlimitedUserSsoResponseResult

class UnlimitedUserSsoUseCase(
    private val request: GetUnlimitedUserSsoRequestImpl,
) {
    suspend fun sso(token: String): UnlimitedUserSsoResponseResult {
        return when (val result = request.invoke(token)) {
            is ResultOfReceivedResponseFromUnlimitedUserApi.Success -> {
                UnlimitedUserSsoResponseResult.Success(result.fetchGetRequestSso())
            }

            is ResultOfReceivedResponseFromUnlimitedUserApi.Failure -> {
                UnlimitedUserSsoResponseResult.Failure(result.throwable)
            }
        }
    }
}
