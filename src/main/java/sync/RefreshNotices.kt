package sync

/**
 * Notices are left out of RefreshAll and refresh separately, once per invocation.
 */
class RefreshNotices(private val repository: SyncRepository) {
    suspend operator fun invoke() {
        repository.notices.refresh()
    }
}
