/*
 * One of the five parallel section fetches in LoadAllSectionsCoroutine; returns couponRepository's
 * result.
 */
package booktop

import kotlinx.coroutines.CoroutineScope

class FetchSectionFiveCoroutine(private val viewModel: LibraryViewModel) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return viewModel.couponRepository.execute()
    }
}
