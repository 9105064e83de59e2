/*
 * An Auth0 callback for fetching a user profile. It exposes the latest profile or error as
 * StateFlows that hold null until a result arrives.
 */
package jp.co.valnerio.lanbelix.network.request.auth

import kotlinx.coroutines.flow.StateFlow
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.result.UserProfile

/**
 * この外部との接続部分で利用しているライブラリはコルーチンを利用してないので、要注意
 */
interface DownloadUserProfileForAuth0: Callback<UserProfile, AuthenticationException> {
    val successState: StateFlow<UserProfile?>
    /**
     * This type is wider than the AuthenticationException that onFailure receives, so
     * implementations may publish any Throwable.
     */
    val errorState: StateFlow<Throwable?>

    override fun onSuccess(result: UserProfile)
    override fun onFailure(error: AuthenticationException)
}
