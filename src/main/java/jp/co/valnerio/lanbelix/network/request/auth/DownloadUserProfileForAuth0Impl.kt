/*
 * Turns Auth0 user-profile callback results into values on two state flows: failures, and profiles
 * missing metadata or an e-mail address, go to errorState, while complete profiles go to
 * successState. Emission is launched on the injected scope because the callbacks are not suspend
 * functions. Both flows start at null.
 */
package jp.co.valnerio.lanbelix.network.request.auth

import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.result.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class DownloadUserProfileForAuth0Impl(
    private val externalScope: CoroutineScope
) : DownloadUserProfileForAuth0 {

    /**
     * Holds the latest failure: either the Auth0 exception itself or an IllegalStateException from
     * a failed profile check.
     */
    override val errorState: MutableStateFlow<Throwable?> = MutableStateFlow(value = null)

    override val successState: MutableStateFlow<UserProfile?> = MutableStateFlow(value = null)

    override fun onFailure(error: AuthenticationException) {
        Timber.e(error, "onFailure: $error")
        externalScope.launch { errorState.emit(error) }
    }

    override fun onSuccess(result: UserProfile) {
        // The profile needs both its metadata and an e-mail address
        if (result.getUserMetadata().isNotEmpty()) {
            // isNullOrEmpty treats a null e-mail and an empty one the same, so both end up on
            // errorState.
            if (!result.email.isNullOrEmpty()) {
                externalScope.launch { successState.emit(result) }
            } else {
                externalScope.launch {
                    errorState.emit(IllegalStateException("Auth0 user e-mail is empty."))
                }
            }
        } else {
            externalScope.launch {
                errorState.emit(IllegalStateException("Auth0 user profile metadata is empty."))
            }
        }
    }
}
