package app.plan

import jp.co.valnerio.lanbelix.ui.tob.preference.PreferenceFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * What the settings screen runs while its view is started: it shows each settings state, and asks
 * whether the user signs in through the unlimited plan's single sign-on.
 */
class PreferenceLifecycleBlock(
    private val fragment: PreferenceFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch { observePreferences(fragment) }
        val viewModel = fragment.viewModel.value
        scope.launch {
            UnlimitedUserSsoLoader(viewModel, viewModel.uiState.value.uuid, UnlimitedSsoResultHandler(fragment)).load()
        }
    }
}
