/*
 * Refreshes the library view model by starting five section fetches as async children of the given
 * scope, waiting for all of them, and only then running the book repository use case.
 */
package booktop

import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class LoadAllSectionsCoroutine(private val viewModel: LibraryViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Loads the five sections in parallel and waits for all of them
        val sectionFetchList = ArrayList<Deferred<Any?>>()
        sectionFetchList.add(scope.async(block = FetchSectionOneCoroutine(viewModel)))
        sectionFetchList.add(scope.async(block = FetchSectionTwoCoroutine(viewModel)))
        sectionFetchList.add(scope.async(block = FetchSectionThreeCoroutine(viewModel)))
        sectionFetchList.add(scope.async(block = FetchSectionFourCoroutine(viewModel)))
        sectionFetchList.add(scope.async(block = FetchSectionFiveCoroutine(viewModel)))

        // awaitAll rethrows the first failure, so bookRepository.execute() is then not reached;
        // the section results themselves are discarded.
        sectionFetchList.awaitAll()

        viewModel.bookRepository.execute()
    }
}
