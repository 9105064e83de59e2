/*
 * Builds the settings ViewModel, wiring its dependencies from the application: the key-value store
 * feeds two user id providers, one for the SSO request and one for the ViewModel.
 */
package app.plan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.network.request.unlimited.GetUnlimitedUserSsoRequestImpl
import jp.co.valnerio.lanbelix.network.request.unlimited.UnlimitedUserRemote
import auth.unlimited.UnlimitedUserSsoUseCase
import user.BoocoUserIdProvider

// ViewModelFactory
class PreferenceViewModelFactory(
    private val application: MyApplication
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored: each call returns a new PreferenceViewModel, cast unchecked to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val repository = application.repository.kvStore
        val userIdProvider = BoocoUserIdProvider(repository)
        val useCase = UnlimitedUserSsoUseCase(
            GetUnlimitedUserSsoRequestImpl(UnlimitedUserRemote(), userIdProvider)
        )
        val uuidProviderForViewModel = BoocoUserIdProvider(application.repository.kvStore)
        return PreferenceViewModel(useCase, application, uuidProviderForViewModel) as T
    }
}
