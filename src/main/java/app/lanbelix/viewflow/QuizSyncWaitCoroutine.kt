/*
 * Suspends until the view model's repository has finished syncing.
 */
package app.lanbelix.viewflow

internal suspend fun quizSyncWaitCoroutine(syncTask: MainViewModel) {
    syncTask.repository.sync()
}
