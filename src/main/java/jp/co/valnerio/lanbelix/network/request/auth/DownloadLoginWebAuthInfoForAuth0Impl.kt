/*
 * Bridges Auth0's callbacks into coroutine state. Each callback launches a coroutine in
 * externalScope that emits the result into its MutableStateFlow. Collectors see the result only
 * after that coroutine runs, and never if the scope is cancelled.
 */
package jp.co.valnerio.lanbelix.network.request.auth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import com.auth0.android.result.Credentials
import timber.log.Timber

class DownloadLoginWebAuthInfoForAuth0Impl(private val externalScope: CoroutineScope) :
    DownloadLoginWebAuthInfoForAuth0 {
    override val successState: MutableStateFlow<Credentials?> = MutableStateFlow(null)
    /**
     * The two flows are independent: a later success leaves any earlier error in errorState, and a
     * later error leaves any earlier success in successState.
     */
    override val errorState: MutableStateFlow<com.auth0.android.authentication.AuthenticationException?> = MutableStateFlow(null)

    override fun onSuccess(result: Credentials) {
        externalScope.launch {
            successState.emit(result)
        }
    }

    override fun onFailure(error: com.auth0.android.authentication.AuthenticationException) {
        Timber.e(error, "onFailure: $error")
        externalScope.launch {
            errorState.emit(error)
        }
    }
}
