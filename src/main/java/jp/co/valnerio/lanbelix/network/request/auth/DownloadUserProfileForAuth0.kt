package jp.co.valnerio.lanbelix.network.request.auth

import kotlinx.coroutines.flow.StateFlow as W_2
import c5.a_2
import com.auth0.android.result.Credentials

/**
 * この外部との接続部分で利用しているライブラリはコルーチンを利用してないので、要注意
 */
interface DownloadUserProfileForAuth0: a_2<Credentials, b5.b_2> {
    /**
     * Callback outcomes are published through these properties so callers can observe them.
     */
    val successState: W_2<Credentials?>
    val errorState: W_2<b5.b_2?>

    override fun onSuccess(result: Credentials)
    override fun onFailure(error: b5.b_2)
}
