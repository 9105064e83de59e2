/*
 * One of the five parallel section fetches in LoadAllSectionsCoroutine; returns
 * learningRepository's result.
 */
package booktop

import kotlinx.coroutines.CoroutineScope

class FetchSectionThreeCoroutine(private val viewModel: LibraryViewModel) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return viewModel.learningRepository.execute()
    }
}
