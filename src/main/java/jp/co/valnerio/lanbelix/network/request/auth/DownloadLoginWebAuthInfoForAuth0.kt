package jp.co.valnerio.lanbelix.network.request.auth

import kotlinx.coroutines.flow.StateFlow as W_2
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback as a_2
import com.auth0.android.result.Credentials

/**
 * この外部との接続部分で利用しているライブラリはコルーチンを利用してないので、要注意
 */
interface DownloadLoginWebAuthInfoForAuth0: a_2<Credentials, AuthenticationException> {
    /**
     * Callback results are published through these two properties for callers to observe.
     */
    val successState: W_2<Credentials?>
    val errorState: W_2<AuthenticationException?>

    override fun onSuccess(result: Credentials)
    override fun onFailure(error: AuthenticationException)
}
