package sync

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.startup.StartupStep
import booktop.ViewModelFactory
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The web tabs' view model (search): each time the tab is shown, [refresh] runs the app's syncs
 * side by side, the ones the view-model factory's variant 24 hands in.
 */
class SyncViewModel(
    val repositoryService: StartupStep,
    val databaseSync: StartupStep,
    val userBookUsageStore: StartupStep,
    val quizUsageService: StartupStep,
    val syncService: StartupStep,
    val markSheetService: StartupStep,
    val obmeVioService: StartupStep,
) : ViewModel() {

    fun refresh() {
        // A failed sync is logged; the others still finish.
        viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e -> Timber.e(e) }) {
            listOf(repositoryService, databaseSync, userBookUsageStore, quizUsageService, syncService, markSheetService, obmeVioService)
                .map { step -> async { runCatching { step.execute() }.onFailure { Timber.e(it) } } }
                .awaitAll()
        }
    }

    companion object {
        val factory = ViewModelFactory(24)
    }
}
