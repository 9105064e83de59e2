package jp.co.valnerio.lanbelix.network.request.auth

import kotlinx.coroutines.CoroutineScope as A_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow as G_2
import com.auth0.android.result.Credentials
import timber.log.Timber

class DownloadLoginWebAuthInfoForAuth0Impl(private val externalScope: A_2) :
    DownloadLoginWebAuthInfoForAuth0 {
    /**
     * Both start at null, so null means no callback has delivered a value yet.
     */
    override val successState: G_2<Credentials?> = G_2(null)
    override val errorState: G_2<com.auth0.android.authentication.AuthenticationException?> = G_2(null)

    override fun onSuccess(result: Credentials) {
        externalScope.launch {
            successState.emit(result)
        }
    }

    override fun onFailure(error: com.auth0.android.authentication.AuthenticationException) {
        // Failures are logged here; successes are not.
        Timber.e(error, "onFailure: $error")
        externalScope.launch {
            errorState.emit(error)
        }
    }
}
