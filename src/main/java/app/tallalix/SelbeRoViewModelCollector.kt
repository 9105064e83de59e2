package app.tallalix

import kotlinx.coroutines.CoroutineScope

/**
 * Returns the result of settingsRepository.execute(), untyped as Any?.
 */
internal class SelbeRoViewModelCollector(private val viewModel: DebugViewModel) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return viewModel.settingsRepository.execute()
    }
}
