package jp.co.valnerio.lanbelix.network.request.auth

import com.auth0.android.authentication.AuthenticationException as b_2
import com.auth0.android.result.UserProfile as a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class DownloadUserProfileForAuth0Impl(
    private val externalScope: CoroutineScope
) : DownloadUserProfileForAuth0 {

    /**
     * Starts null and keeps the latest error; StateFlow skips an emit equal to its current value,
     * so re-sending the same Throwable instance does not notify again.
     */
    override val errorState: MutableStateFlow<Throwable?> = MutableStateFlow(value = null)

    override val successState: MutableStateFlow<a_2?> = MutableStateFlow(value = null)

    override fun onFailure(error: b_2) {
        Timber.e(error, "onFailure: $error")
        // Emits on externalScope, so this callback returns before collectors see the error.
        externalScope.launch { errorState.emit(error) }
    }

    override fun onSuccess(result: a_2) {
        // The profile needs both its metadata and an e-mail address
        if (result.getUserMetadata().isNotEmpty()) {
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
