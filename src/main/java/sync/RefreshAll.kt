package sync

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class RefreshAll(private val repository: SyncRepository) {
    suspend operator fun invoke(): Unit = coroutineScope {
        // Any failure cancels the sibling refreshes and propagates.
        listOf(
            launch { repository.user.refresh() },
            launch { repository.news.refresh() },
            launch { repository.settings.refresh() },
            launch { repository.favorites.refresh() },
            launch { repository.history.refresh() }
        ).joinAll()
        // Runs only after all five parallel refreshes have completed.
        repository.audioSettingSpeed.refresh()
    }
}
