/*
 * Runs the owner's cleanup first, then its sync kv-store use case.
 */
package app.startup

class CleanupJob(private val owner: MainViewModel) {
    suspend fun run() {
        owner.cleanup.execute()
        owner.syncKvStoreUseCase.execute()
    }
}
