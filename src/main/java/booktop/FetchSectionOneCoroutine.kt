/*
 * One of the five parallel section fetches in LoadAllSectionsCoroutine; returns
 * downloadRepository's result.
 */
package booktop

import kotlinx.coroutines.CoroutineScope

class FetchSectionOneCoroutine(private val viewModel: LibraryViewModel) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return viewModel.downloadRepository.execute()
    }
}
