package app.tallalix

import kotlinx.coroutines.CoroutineScope

/**
 * Returns the result of bookmarkRepository.load(), untyped as Any?.
 */
internal class SelbeRoEventCollector(private val viewModel: SelbeRoViewModel) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return viewModel.bookmarkRepository.load()
    }
}
