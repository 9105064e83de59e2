package app.tallalix

import kotlinx.coroutines.CoroutineScope

/**
 * The word course top's sync, started with its view beside the setup: the history step, then the
 * bookmark step of its view model (SelbeRoStateCollector, SelbeRoEventCollector).
 */
internal class SelbeRoSyncTask(private val viewModel: DebugViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SelbeRoStateCollector(viewModel)(scope)
        SelbeRoEventCollector(viewModel)(scope)
    }
}
