package jp.co.valnerio.lanbelix.network.request.auth

import kotlinx.coroutines.flow.StateFlow as W_2
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback as a_2
import com.auth0.android.result.UserProfile

/**
 * この外部との接続部分で利用しているライブラリはコルーチンを利用してないので、要注意
 */
interface DownloadUserProfileForAuth0: a_2<UserProfile, AuthenticationException> {
    /**
     * Callback outcomes are published through these properties so callers can observe them.
     */
    val successState: W_2<UserProfile?>
    val errorState: W_2<Throwable?>

    override fun onSuccess(result: UserProfile)
    override fun onFailure(error: AuthenticationException)
}
