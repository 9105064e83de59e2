package app.audiodownload

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlin.coroutines.Continuation

/**
 * Library mode's refresh of the listen screen's stored usage (ListenViewModel.refreshUsage): the
 * view model's three sync steps (SyncCoroutine, FetchCoroutine, RefreshCoroutine) are started
 * together and awaited, as ParallelLoadCoroutine runs its two.
 */
class RefreshUsageCoroutine(
    private val viewModel: ListenViewModel,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listOf(
            scope.async { SyncCoroutine(viewModel).run() },
            scope.async { FetchCoroutine(viewModel).run() },
            scope.async { RefreshCoroutine(viewModel).run() }
        ).awaitAll()
    }
}
