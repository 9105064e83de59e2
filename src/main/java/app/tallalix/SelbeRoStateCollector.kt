package app.tallalix

import kotlinx.coroutines.CoroutineScope

/**
 * Returns the result of historyRepository.execute(), untyped as Any?.
 */
internal class SelbeRoStateCollector(private val viewModel: DebugViewModel) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return viewModel.historyRepository.execute()
    }
}
