/*
 * Suspends until MainViewModel2's repository finishes its execute call.
 */
package app.lanbelix.viewflow

internal suspend fun MainViewModel2.reloadCoroutine() {
    this.repository.execute()
}
