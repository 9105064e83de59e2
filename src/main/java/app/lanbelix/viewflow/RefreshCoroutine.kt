package app.lanbelix.viewflow

import kotlinx.coroutines.CoroutineScope

/**
 * Suspends until the local store's refresh returns; any exception reaches the caller.
 */
internal suspend fun MainViewModel2.refreshCoroutine() {
    this.localStore.execute()
}

/** The refresh as a coroutine body the Java view model launches. */
fun MainViewModel2.refreshTask(): suspend CoroutineScope.() -> Unit = { refreshCoroutine() }
