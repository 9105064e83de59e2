/*
 * Holds the settings screen's state as a StateFlow, seeded once at construction from the user id
 * provider, the current plan and the stored PlaySE flag; only setPlaySE changes it afterwards,
 * writing the store first and then the flow.
 */
package app.plan

import androidx.lifecycle.ViewModel
import java.util.UUID
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber
import auth.unlimited.UnlimitedUserSsoUseCase
import user.BoocoUserIdProvider

// ViewModel
class PreferenceViewModel(
    val useCase: UnlimitedUserSsoUseCase,
    private val application: MyApplication,
    private val uuidProvider: BoocoUserIdProvider,
) : ViewModel() {

    init {
        // A fresh random UUID per instance, so differing values across these log lines show
        // distinct ViewModel instances.
        Timber.d(String.format("Current Thread: %d, name: %s, ViewModel UUID: %s", Thread.currentThread().id, Thread.currentThread().name, UUID.randomUUID().toString()))

        Timber.d(application.packageName)
    }

    private val uiStateFlow = MutableStateFlow(
        PreferenceUiState(
            uuid = uuidProvider.getUserId(),
            status = application.subscriptionService.getPlan2(),
            playSE = application.repository.kvStore.getBool(RepositoryKvStore.DataKeys.PlaySE, true)
        )
    )

    val uiState: StateFlow<PreferenceUiState> = uiStateFlow.asStateFlow()

    fun setPlaySE(playSE: Boolean) {
        application.repository.kvStore.setBool(playSE, RepositoryKvStore.DataKeys.PlaySE)
        // copy keeps uuid, status and bookPeriodWeeks, so only the sound-effect flag changes in
        // the emitted state.
        uiStateFlow.update { it.copy(playSE = playSE) }
    }
}
