package app.lanbelix.viewflow

/**
 * Suspends until the remote store settles; any exception reaches the calling coroutine.
 */
internal suspend fun MainViewModel2.settleCoroutine() {
    this.remoteStore.settle()
}
