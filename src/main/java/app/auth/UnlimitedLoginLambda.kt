/*
 * Logs a profile into the unlimited service: its email, two metadata claims and the token in
 * provider.pendingMessage go to loginUnlimitedUserUseCase. Success publishes the returned access
 * token through mutableUnlimitedState, and failure clears saved user data and publishes the error
 * through mutableLoginState.
 */
package app.auth

import com.auth0.android.result.UserProfile
import jp.co.valnerio.lanbelix.model.usecase.ResultOfUseCase
import jp.co.valnerio.lanbelix.network.request.unlimited.PostUnlimitedUserLoginRequestBody
import timber.log.Timber

class UnlimitedLoginLambda(private val provider: LoginViewModel) {

    suspend operator fun invoke(userInfo: UserProfile?) {
        val email = userInfo?.email
        // A user with no claims gets an empty map, so the casts below return
        // when either claim is missing.
        val claims = if (userInfo != null) userInfo.getUserMetadata() else null
        if (claims == null || email == null) {
            return
        } else {
            val contractCode = claims["unlimited_contract_code"] as? String ?: return
            // Only a Double passes this cast, so an id stored as any other type ends the call
            // silently.
            val userId = claims["unlimited_user_id"] as? Double ?: return
            // The tag holds only for the next Timber call, the debug line below.
            Timber.tag("LANBELIX-1411")
            Timber.d("contractCode: $contractCode userId: $userId email: $email")
            // FetchUserProfileLambda sets pendingMessage before requesting the profile; if it is
            // null here, the !! throws.
            val usersRequestData = PostUnlimitedUserLoginRequestBody(
                email = email, auth0Token = provider.pendingMessage!!, unlimitedContractCode = contractCode, unlimitedUserId = userId
            )
            val usersResponse = provider.loginUnlimitedUserUseCase.login(usersRequestData)
            when (usersResponse) {
                is ResultOfUseCase.Success -> {
                    provider.mutableUnlimitedState.value = usersResponse.result.accessToken
                }
                is ResultOfUseCase.Failure -> {
                    Timber.e(usersResponse.throwable)
                    provider.saveUserDataUseCase.saveUserData("", "", "", "", "")
                    provider.mutableLoginState.value = usersResponse.throwable
                }
                else -> {}
            }
        }
    }
}
