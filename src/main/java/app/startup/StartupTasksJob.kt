/*
 * Runs five owner use cases concurrently in the caller's scope. repositoryService starts only
 * after all five finish, and awaitAll rethrows the first failure.
 */
package app.startup

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class StartupTasksJob(private val owner: MainViewModel) {
    suspend fun CoroutineScope.run() {
        awaitAll(
            async { owner.databaseSync.execute() },
            async { owner.userBookUsageStore.execute() },
            async { owner.quizUsageService.execute() },
            async { owner.resourceSync.execute() },
            async { owner.resourceLoader.execute() }
        )
        owner.repositoryService.execute()
    }
}
