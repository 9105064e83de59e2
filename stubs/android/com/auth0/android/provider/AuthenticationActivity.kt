// Stand-in for the Auth0 Android SDK: the activity that opens the sign-in (and sign-out) page; here it
// only closes again, as no sign-in service is reached. A sign-out in progress ends as done.
package com.auth0.android.provider

import android.app.Activity
import android.os.Bundle

class AuthenticationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WebAuthProvider.managerInstance?.let {
            WebAuthProvider.managerInstance = null
            it.callback.onSuccess(null)
        }
        finish()
    }
}
