package app.tallalix

import kotlinx.coroutines.CoroutineScope

/**
 * Returns the result of historyRepository.load(), untyped as Any?.
 */
internal class SelbeRoStateCollector(private val viewModel: SelbeRoViewModel) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return viewModel.historyRepository.load()
    }
}
