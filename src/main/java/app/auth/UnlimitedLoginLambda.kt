package app.auth

import f5.a_2
import jp.co.valnerio.lanbelix.model.usecase.ResultOfUseCase
import jp.co.valnerio.lanbelix.network.request.unlimited.PostUnlimitedUserLoginRequestBody
import timber.log.Timber

class UnlimitedLoginLambda(private val provider: LoginViewModel) {

    suspend operator fun invoke(userInfo: a_2?) {
        val email = userInfo?.a
        // A user with no claims gets an empty map, so the casts below throw rather than return
        // when either claim is missing.
        val claims = if (userInfo != null) userInfo.c ?: emptyMap() else null
        if (claims == null || email == null) {
            return
        } else {
            val contractCode = claims["unlimited_contract_code"] as String
            val userId = claims["unlimited_user_id"] as Double
            Timber.a.q("LANBELIX-1411")
            Timber.a.c("contractCode: $contractCode userId: $userId email: $email")
            val usersRequestData = PostUnlimitedUserLoginRequestBody(
                email = email, auth0Token = provider.pendingMessage!!, contractCode = contractCode, userId = userId
            )
            val usersResponse = provider.loginUnlimitedUserUseCase.login(usersRequestData)
            when (usersResponse) {
                is ResultOfUseCase.Success -> {
                    provider.mutableUnlimitedState.j(usersResponse.result.accessToken)
                }
                is ResultOfUseCase.Failure -> {
                    Timber.a.e(usersResponse.throwable)
                    // Stored user data is blanked before the failure is published, so observers
                    // see cleared data.
                    provider.saveUserDataUseCase.save("", "", "", "", "")
                    provider.mutableLoginState.a(usersResponse.throwable)
                }
                else -> {}
            }
        }
    }
}
