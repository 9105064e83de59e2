// Stand-in for the Auth0 Android SDK: the address the sign-in service sends the browser back to.
package com.auth0.android.provider

object CallbackHelper {
    @JvmStatic
    fun getCallbackUri(scheme: String, packageName: String, domain: String): String =
        "$scheme://${domain.removePrefix("https://").removePrefix("http://").trimEnd('/')}/android/$packageName/callback"
}
