package app.lanbelix.viewflow

import kotlinx.coroutines.CoroutineScope

/**
 * Suspends until the remote store settles; any exception reaches the calling coroutine.
 */
internal suspend fun MainViewModel2.settleCoroutine() {
    this.remoteStore.execute()
}

/** The settle as a coroutine body the Java view model launches. */
fun MainViewModel2.settleTask(): suspend CoroutineScope.() -> Unit = { settleCoroutine() }
