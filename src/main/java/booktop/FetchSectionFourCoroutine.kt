/*
 * One of the five parallel section fetches in LoadAllSectionsCoroutine; returns
 * purchaseRepository's result.
 */
package booktop

import kotlinx.coroutines.CoroutineScope

class FetchSectionFourCoroutine(private val viewModel: LibraryViewModel) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return viewModel.purchaseRepository.execute()
    }
}
