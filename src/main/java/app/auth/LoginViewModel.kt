package app.auth

import androidx.lifecycle.ViewModel
import api.ApiClient
import com.auth0.android.authentication.AuthenticationAPIClient
import androidx.lifecycle.viewModelScope
import holder.StateHolder
import java.util.UUID
import jp.co.valnerio.lanbelix.network.request.auth.DownloadLoginWebAuthInfoForAuth0
import jp.co.valnerio.lanbelix.network.request.auth.DownloadUserProfileForAuth0
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import auth.unlimited.UnlimitedUserLoginUseCase
import app.servertime.GetServerTimeUseCase as ServerTimeUseCase
import timber.log.Timber
import ui.IdleState
import userdata.SaveUserDataUseCase

/**
 * LoginViewModel — extends AndroidX ViewModel.
 * Exposes the error states of the web-auth info and user profile downloads and
 * collects their success states in the view model scope.
 */
class LoginViewModel(
    val saveUserDataUseCase: SaveUserDataUseCase,
    val loginUnlimitedUserUseCase: UnlimitedUserLoginUseCase,
    val getServerTimeUseCase: ServerTimeUseCase,
    val downloadUserProfileForAuth0: DownloadUserProfileForAuth0,
    val downloadLoginWebAuthInfoForAuth0: DownloadLoginWebAuthInfoForAuth0
) : ViewModel() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var message: String
    val loginWebAuthInfoErrorState = downloadLoginWebAuthInfoForAuth0.errorState
    val userProfileErrorState = downloadUserProfileForAuth0.errorState
    /**
     * Holds null until the first success is emitted; only the read-only view below is meant for
     * observers.
     */
    val mutableLoginWebAuthInfo = MutableStateFlow<Any?>(null)
    val loginWebAuthInfo = mutableLoginWebAuthInfo.asStateFlow()
    val mutableUserProfile = MutableStateFlow<Any?>(null)
    val userProfile = mutableUserProfile.asStateFlow()
    val uiState = StateHolder(IdleState)

    /** The Auth0 access token of the sign-in in progress; the unlimited login sends it. */
    var pendingMessage: String? = null
    /** The Auth0 authentication API of the app's Auth0 account (the user-info request). */
    val authenticationApiClient = AuthenticationAPIClient(ApiClient())
    /** Where the Auth0 user profile is delivered. */
    val downloadUserProfile get() = downloadUserProfileForAuth0
    /** The unlimited user's access token once the unlimited login succeeds. */
    val mutableUnlimitedState = MutableStateFlow<String?>(null)
    val unlimitedState = mutableUnlimitedState.asStateFlow()
    /** The unlimited login's failure, published after the stored user data is cleared. */
    val mutableLoginState = MutableStateFlow<Throwable?>(null)
    val loginState = mutableLoginState.asStateFlow()

    init {
        val uuid = UUID.randomUUID().toString()
        // The random UUID and thread id make separate view model instances distinguishable in the
        // log.
        Timber.d(String.format("Current Thread: %d, name: %s, ViewModel UUID: %s", Thread.currentThread().id, Thread.currentThread().name, uuid))
        val webAuthSuccessState = downloadLoginWebAuthInfoForAuth0.successState
        webAuthSuccessState
            .onEach { mutableLoginWebAuthInfo.value = it }
            .launchIn(viewModelScope)
        val successState = downloadUserProfileForAuth0.successState
        successState
            .onEach { mutableUserProfile.value = it }
            .launchIn(viewModelScope)
    }
}
