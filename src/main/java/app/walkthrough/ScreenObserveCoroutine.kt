package app.walkthrough

import androidx.compose.runtime.snapshotFlow
import app.search.RepositoryKvStore
import kotlinx.coroutines.CoroutineScope

class ScreenObserveCoroutine(private val listState: K.d_2, private val controller: RepositoryKvStore) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // Suspends until cancelled, forwarding each changed value to onPageChanged.
        val current = snapshotFlow(K.f_2(listState, 2))
        current.collect { page ->
            controller.onPageChanged(page)
        }
    }
}
