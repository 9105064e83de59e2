package app.tallalix

import kotlinx.coroutines.CoroutineScope

/**
 * Returns the result of settingsRepository.load(), untyped as Any?.
 */
internal class SelbeRoViewModelCollector(private val viewModel: SelbeRoViewModel) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return viewModel.settingsRepository.load()
    }
}
