// Stand-in for the Auth0 Android SDK: one sign-out in progress (the page's query parameters, its
// browser options, and the callback it ends with).
package com.auth0.android.provider

import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback

class LogoutManager(
    val account: Auth0,
    val callback: Callback<Void?, AuthenticationException>,
    returnToUrl: String,
    val ctOptions: CustomTabsOptions,
) {
    val parameters: MutableMap<String, String> = mutableMapOf("returnTo" to returnToUrl)
}
