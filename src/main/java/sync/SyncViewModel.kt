package sync

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.startup.StartupStep
import booktop.ViewModelFactory
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The web tabs' view model (search): each time the tab is shown, [refresh] runs the app's syncs,
 * the ones the view-model factory's variant 24 hands in: RefreshAll (five side by side, then the
 * book-file download) and RefreshNotices (the obmeVio sync) beside it.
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
        // A failed sync is logged.
        val context = Dispatchers.IO + CoroutineExceptionHandler { _, e -> Timber.e(e) }
        viewModelScope.launch(context) { RefreshAll(this@SyncViewModel)() }
        viewModelScope.launch(context) { RefreshNotices(this@SyncViewModel)() }
    }

    companion object {
        val factory = ViewModelFactory(24)
    }
}
