package app.auth

import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback

/** The course sign-out's callback: tells the screen's callback whether the sign-out went through. */
class AuthCallback : Callback<Void?, AuthenticationException> {
    var callback: ((Any?) -> Unit)? = null

    override fun onSuccess(result: Void?) {
        callback?.invoke(true)
    }

    override fun onFailure(error: AuthenticationException) {
        callback?.invoke(false)
    }
}
