package jp.co.valnerio.lanbelix.network.request.auth

import kotlinx.coroutines.CoroutineScope as A_2
import Ce.D_2
import kotlinx.coroutines.flow.MutableStateFlow as G_2
import Fe.N_2
import com.auth0.android.result.Credentials
import timber.log.Timber

class DownloadLoginWebAuthInfoForAuth0Impl(private val externalScope: A_2) :
    DownloadLoginWebAuthInfoForAuth0 {
    /**
     * Both start at null, so null means no callback has delivered a value yet.
     */
    override val successState: G_2<Credentials?> = N_2.b(null)
    override val errorState: G_2<b5.b_2?> = N_2.b(null)

    override fun onSuccess(result: Credentials) {
        D_2.v(externalScope) {
            successState.a(result)
        }
    }

    override fun onFailure(error: b5.b_2) {
        // Failures are logged here; successes are not.
        Timber.a.f(error, "onFailure: $error")
        D_2.v(externalScope) {
            errorState.a(error)
        }
    }
}
