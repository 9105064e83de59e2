package bookaction

import androidx.lifecycle.ViewModel
import app.startup.StartupStep

/**
 * The view model booktop.ViewModelFactory builds for variant 8 (no screen asks for that variant):
 * the syncs it is given, as the factory's service helpers make them.
 */
class BookActionViewModel(
    val repositoryService: StartupStep,
    val databaseSync: StartupStep,
    val userBookUsageStore: StartupStep,
    val quizUsageService: StartupStep,
    val resourceSync: StartupStep,
    val resourceLoader: StartupStep,
) : ViewModel()
