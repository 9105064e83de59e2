// Stand-in for the Auth0 Android SDK (a sign-in service that is not rebuilt): only the types the app's
// code names. No sign-in happens here; a callback is called only by whoever holds it.
package com.auth0.android.callback

import com.auth0.android.Auth0Exception

interface Callback<T, U : Auth0Exception> {
    fun onSuccess(result: T)
    fun onFailure(error: U)
}
