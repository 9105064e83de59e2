package app.startup

import androidx.lifecycle.ViewModel
import app.servertime.GetServerTimeUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The main tab screen's view model: the steps its start jobs run, and the events (maintenance)
 * the screen reacts to.
 */
class MainViewModel(
    val repositoryService: StartupStep,
    val databaseSync: StartupStep,
    val userBookUsageStore: StartupStep,
    val quizUsageService: StartupStep,
    val resourceSync: StartupStep,
    val resourceLoader: StartupStep,
    val syncKvStoreUseCase: StartupStep,
    val cleanup: StartupStep,
    val serverTime: GetServerTimeUseCase,
) : ViewModel() {

    private val events = MutableSharedFlow<MaintenanceModeEvent>(extraBufferCapacity = 1)

    fun eventFlow(): Flow<MaintenanceModeEvent> = events

    suspend fun sendEvent(event: MaintenanceModeEvent) {
        events.emit(event)
    }
}
