package app.bookshelf

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.startup.StartupStep
import booktop.ViewModelFactory
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The library tab's own view model (booktop.ViewModelFactory variant 14, between the shelves'
 * variants 11 to 15): the syncs the factory hands it, run in that order by loadData when the tab
 * bar opens the library tab (ComposeTabFragment).
 */
class CartViewModel(
    val repositoryService: StartupStep,
    val databaseSync: StartupStep,
    val userBookUsageStore: StartupStep,
    val quizUsageService: StartupStep,
    val resourceSync: StartupStep,
    val resourceLoader: StartupStep,
) : ViewModel() {

    companion object {
        val FACTORY = ViewModelFactory(14)
    }

    // Failures are logged under the class name, as the shelf view models' handler does.
    private val exceptionHandler = CoroutineExceptionHandler { _, exception -> Timber.tag(this::class.java.simpleName).e(exception) }

    fun loadData() {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            repositoryService.execute()
            databaseSync.execute()
            userBookUsageStore.execute()
            quizUsageService.execute()
            resourceSync.execute()
            resourceLoader.execute()
        }
    }
}
