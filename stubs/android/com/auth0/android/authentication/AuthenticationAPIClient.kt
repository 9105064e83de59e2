// Stand-in for the Auth0 Android SDK's authentication API client. There is no Auth0 server here: a
// user-info request always fails, so no Auth0 sign-in ever completes.
package com.auth0.android.authentication

import com.auth0.android.request.Request
import com.auth0.android.result.UserProfile

class AuthenticationAPIClient {
    fun userInfo(accessToken: String): Request<UserProfile, AuthenticationException> =
        object : Request<UserProfile, AuthenticationException> {
            override fun start(callback: com.auth0.android.callback.Callback<UserProfile, AuthenticationException>) =
                callback.onFailure(AuthenticationException("a0.network_error", "No Auth0 server is reachable."))
        }
}
