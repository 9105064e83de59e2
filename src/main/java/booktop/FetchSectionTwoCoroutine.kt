/*
 * One of the five parallel section fetches in LoadAllSectionsCoroutine; returns
 * favoriteRepository's result.
 */
package booktop

import kotlinx.coroutines.CoroutineScope

class FetchSectionTwoCoroutine(private val viewModel: LibraryViewModel) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return viewModel.favoriteRepository.execute()
    }
}
