package app.apitest

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.kvstore.sync.SyncKvStoreUseCase
import app.quiz2.ListenUiState
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStoreWrapper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The my-page tab's view model as MyPageFragment reads it: the screen's state (coach marks, the
 * learning goal, the user id, the plan) from the app's setting and subscription services.
 * SubscriptionViewModel.java holds the same state logic in its obfuscated form (out of the build).
 */
class MyPageViewModel(
    val myApplication: MyApplication,
    val analyticsTracker: RepositoryKvStoreWrapper,
) : ViewModel() {

    val mutableUiState = MutableStateFlow(
        MyPageUiState(
            canShowCoachMarkGuidance = myApplication.guidanceService().hasUnshownPages(ListenUiState.MY_PAGE) { Timber.e(it) },
            learningGoalTime = myApplication.guidanceService().getStudyPerDay(),
            uuid = analyticsTracker.getUuid(),
            status = myApplication.subscriptionService.getPlan2(),
            plan = myApplication.subscriptionService.getSubscriptionPlan(),
            playSE = myApplication.repository.kvStore.getBool(RepositoryKvStore.DataKeys.PlaySE, true),
        )
    )
    val uiState: StateFlow<MyPageUiState> = mutableUiState

    /** The learning goal is read again; the rest of the state stays. */
    fun refreshSubscription() {
        mutableUiState.update { it.copy(learningGoalTime = myApplication.guidanceService().getStudyPerDay()) }
    }

    /** A changed plan status replaces the status, and the plan when one is known. */
    fun updateSubscription() {
        val status = myApplication.subscriptionService.getPlan2()
        val plan = myApplication.subscriptionService.getSubscriptionPlan()
        mutableUiState.update { if (it.status != status) it.copy(status = status, plan = plan ?: it.plan) else it }
    }

    /** The user's key-value store is downloaded again; a failure is only logged. */
    fun loadInitialData() {
        val handler = CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }
        viewModelScope.launch(Dispatchers.IO + handler) {
            SyncKvStoreUseCase.create(myApplication.repository.kvStore).syncKvStore()
        }
    }
}
