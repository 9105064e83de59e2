// Stand-in for the Auth0 Android SDK: a request to the Auth0 server, run by start().
package com.auth0.android.request

import com.auth0.android.Auth0Exception
import com.auth0.android.callback.Callback

interface Request<T, U : Auth0Exception> {
    fun start(callback: Callback<T, U>)
}
