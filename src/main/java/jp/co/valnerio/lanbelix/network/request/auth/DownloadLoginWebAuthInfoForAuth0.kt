/*
 * An Auth0 callback contract that also publishes the latest outcome. The library's results reach
 * onSuccess and onFailure, and implementations expose them as StateFlows that read null until a
 * result arrives.
 */
package jp.co.valnerio.lanbelix.network.request.auth

import kotlinx.coroutines.flow.StateFlow
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.result.Credentials

/**
 * この外部との接続部分で利用しているライブラリはコルーチンを利用してないので、要注意
 */
interface DownloadLoginWebAuthInfoForAuth0: Callback<Credentials, AuthenticationException> {
    val successState: StateFlow<Credentials?>
    val errorState: StateFlow<AuthenticationException?>

    override fun onSuccess(result: Credentials)
    override fun onFailure(error: AuthenticationException)
}
