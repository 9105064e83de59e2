/*
 * Runs five SyncViewModel syncs at the same time and waits for all of them, then runs
 * repositoryService.
 */
package sync

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class RefreshAll(private val repository: SyncViewModel) {
    suspend operator fun invoke(): Unit = coroutineScope {
        listOf(
            launch { repository.databaseSync.execute() },
            launch { repository.userBookUsageStore.execute() },
            launch { repository.quizUsageService.execute() },
            launch { repository.syncService.execute() },
            launch { repository.markSheetService.execute() }
        ).joinAll()
        // This line runs only after joinAll. If any sync throws, coroutineScope cancels the others
        // and skips this step.
        repository.repositoryService.execute()
    }
}
