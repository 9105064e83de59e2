package sync

/**
 * The obmeVio sync is left out of RefreshAll and refreshes separately, once per invocation.
 */
class RefreshNotices(private val repository: SyncViewModel) {
    suspend operator fun invoke() {
        repository.obmeVioService.execute()
    }
}
