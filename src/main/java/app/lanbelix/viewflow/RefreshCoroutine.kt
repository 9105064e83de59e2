package app.lanbelix.viewflow

/**
 * Suspends until the local store's refresh returns; any exception reaches the caller.
 */
internal suspend fun MainViewModel2.refreshCoroutine() {
    this.localStore.refresh()
}
