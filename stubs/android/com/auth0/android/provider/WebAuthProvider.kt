// Stand-in for the Auth0 Android SDK: the sign-in/sign-out provider's log tag and the sign-out in progress.
package com.auth0.android.provider

object WebAuthProvider {
    const val TAG = "WebAuthProvider"

    @JvmStatic var managerInstance: LogoutManager? = null
}
