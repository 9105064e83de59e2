package app.tallalix

import kotlinx.coroutines.CoroutineScope

/**
 * The word course top's setup, started with its view: the settings step of its view model
 * (SelbeRoViewModelCollector).
 */
internal class SelbeRoSetupTask(private val viewModel: DebugViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SelbeRoViewModelCollector(viewModel)(scope)
    }
}
