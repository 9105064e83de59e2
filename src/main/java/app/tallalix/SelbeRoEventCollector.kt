package app.tallalix

import kotlinx.coroutines.CoroutineScope

/**
 * Returns the result of bookmarkRepository.execute(), untyped as Any?.
 */
internal class SelbeRoEventCollector(private val viewModel: DebugViewModel) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return viewModel.bookmarkRepository.execute()
    }
}
