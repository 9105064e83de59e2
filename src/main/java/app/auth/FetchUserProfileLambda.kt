package app.auth

import com.auth0.android.result.Credentials

class FetchUserProfileLambda(private val provider: LoginViewModel) {

    /**
     * Nothing happens when the credentials or their access token are null.
     */
    suspend operator fun invoke(credentials: Credentials?) {
        credentials?.let { creds ->
            val accessToken = creds.accessToken
            accessToken?.let {
                // This must be set before the profile arrives, because UnlimitedLoginLambda reads
                // it with !! as auth0Token.
                provider.pendingMessage = accessToken

                // Request the user profile from the "userinfo" endpoint with the access token as bearer;
                // downloadUserProfile receives the result.
                provider.authenticationApiClient.userInfo(accessToken).start(provider.downloadUserProfile)
            }
        }
    }
}
