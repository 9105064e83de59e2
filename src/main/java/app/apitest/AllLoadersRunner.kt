/*
 * Refreshes the view model's data by running five repository loaders concurrently in the caller's
 * scope, then the account repository once all of them finish. awaitAll throws on the first failed
 * loader, so the account step then never runs.
 */
package app.apitest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class AllLoadersRunner(private val viewModel: SubscriptionViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs all loaders in parallel before the account refresh
        listOf(
            scope.async { PrimaryLoader(viewModel).invoke() },
            scope.async { SecondaryLoader(viewModel).invoke() },
            scope.async { CacheLoader(viewModel).invoke() },
            scope.async { StatusLoader(viewModel).invoke() },
            scope.async { ProfileLoader(viewModel).invoke() },
        ).awaitAll()
        viewModel.accountRepository.execute()
    }
}
