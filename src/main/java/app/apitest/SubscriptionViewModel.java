/*
 * Holds the my-page screen state. A MutableStateFlow is seeded with a MyPageUiState built from the
 * guidance service, the user id, the subscription service and the PlaySE flag. A SessionCollector
 * coroutine is launched on the IO dispatcher during construction, and loadInitialData later
 * launches two more loaders. refreshSubscription and updateSubscription rewrite parts of the state
 * in compare-and-set retry loops, so concurrent writers don't lose each other's changes.
 */
package app.apitest;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.FlowKt;

import app.quiz2.ListenUiState;

import androidx.lifecycle.ViewModelKt;

import jp.co.valnerio.lanbelix.common.MyApplication;
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType;
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore;
import jp.co.valnerio.lanbelix.model.subscription.SubscriptionPlan;

import analytics.events.BaseViewModel;

import booktop.ViewModelFactory;
import booktop.LoggingExceptionHandler;

import app.startup.StartupStep;
import app.kvstore.sync.SyncKvStoreUseCase;
import app.data.user.UserIdProvider;
import app.news.NewsSyncDeps;

import repository.NewsRepository;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Subscription UI state is held in stateFlow. uiState exposes it, so every update goes through
 * stateFlow. The seven sync services are the main screen's start steps (app.startup.StartupStep),
 * as booktop.ViewModelFactory builds them.
 */
public final class SubscriptionViewModel extends BaseViewModel {
    public final MutableStateFlow stateFlow;
    public final StateFlow uiState;
    /**
     * Read again on every refresh and update, so the state follows the services' current values
     * rather than those seen at construction.
     */
    public final MyApplication app; 
    public final NewsSyncDeps settingsStore;
    public final StartupStep accountRepository;
    public final StartupStep purchaseRepository;
    public final StartupStep subscriptionRepository;
    public final StartupStep historyRepository;
    public final StartupStep bookmarkRepository;
    public final StartupStep favoriteRepository;
    public final SyncKvStoreUseCase notificationRepository;
    public final StartupStep trialRepository;
    public final UserIdProvider analyticsTracker;

    public SubscriptionViewModel(MyApplication myApp, NewsRepository saver, NewsSyncDeps settingsStore, StartupStep accountRepository, StartupStep subscriptionRepository, StartupStep purchaseRepository, StartupStep historyRepository, StartupStep bookmarkRepository, StartupStep favoriteRepository, SyncKvStoreUseCase notificationRepository, StartupStep trialRepository, UserIdProvider analyticsTracker) {

        this.app = myApp;
        this.settingsStore = settingsStore;
        this.accountRepository = accountRepository;
        this.subscriptionRepository = subscriptionRepository;
        this.purchaseRepository = purchaseRepository;
        this.historyRepository = historyRepository;
        this.bookmarkRepository = bookmarkRepository;
        this.favoriteRepository = favoriteRepository;
        this.notificationRepository = notificationRepository;
        this.trialRepository = trialRepository;
        this.analyticsTracker = analyticsTracker;

        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SessionCollector(this));

        // Argument order matches copy: coach-mark flag, learning goal time from getStudyPerDay,
        // uuid, status from getPlan2, plan, then the PlaySE value read with true as the second
        // argument.
        this.stateFlow = StateFlowKt.MutableStateFlow(new MyPageUiState(myApp.guidanceService().hasUnshownPages(ListenUiState.MY_PAGE, ErrorLogger.Companion.getZERO()), 
                myApp.guidanceService().getStudyPerDay(), 
                analyticsTracker.getUserId(), 
                myApp.getSubscriptionService().getPlan2(), 
                myApp.getSubscriptionService().getSubscriptionPlan(), 
                myApp.getRepository().getKvStore().getBool(RepositoryKvStore.DataKeys.PlaySE, true)));

        this.uiState = FlowKt.asStateFlow(stateFlow);
    }

    @Override
    public final Object getInitialState() {
        // Returns a fresh plain Object; the screen's real state lives in stateFlow instead.
        return new Object();
    }

    public final void loadInitialData() {
        // The one handler is added to both launches, so a failure in either loader reaches it.
        // Because viewModelScope is supervised, one loader failing does not cancel the other.
        LoggingExceptionHandler handler = new LoggingExceptionHandler(CoroutineExceptionHandler.Key, 26);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO().plus(handler), CoroutineStart.DEFAULT, new AllLoadersRunner(this));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO().plus(handler), CoroutineStart.DEFAULT, new ClearStorageTask(this));
    }
    public static final ViewModelFactory ITEM_FACTORY = new ViewModelFactory(18);

    /**
     * Despite the name, this only replaces the learning goal time with the guidance service's
     * current study-per-day; every other field is copied. If another writer changes the value
     * between the read and compareAndSet, the CAS fails and the loop rereads and rebuilds the
     * copy. For example, a status set meanwhile by updateSubscription is kept.
     */
    public final void refreshSubscription() {
        MutableStateFlow resultCollectorState;
        MyPageUiState it;
        Object value;
        do {
            resultCollectorState = this.stateFlow;
            value = resultCollectorState.getValue();
            it = (MyPageUiState) value;
        } while (!resultCollectorState.compareAndSet(value, it.copy(it.getCanShowCoachMarkGuidance(), app.guidanceService().getStudyPerDay(), it.getUuid(), it.getStatus(), it.getPlan(), it.getPlaySE())));
    }

    /**
     * Status and plan are read once, then applied in three cases. Suppose the state is TRIAL with
     * planA. SUBSCRIPTION with planB replaces both fields. SUBSCRIPTION with a null plan replaces
     * only the status and keeps planA. TRIAL with planB changes nothing, because a plan alone
     * never triggers an update.
     */
    public final void updateSubscription() {
        MyApplication myApp = this.app;
        SubscriptionType status = myApp.getSubscriptionService().getPlan2();
        SubscriptionPlan plan = myApp.getSubscriptionService().getSubscriptionPlan();
        MutableStateFlow mutableStateFlow = this.stateFlow;
        MyPageUiState uiState = (MyPageUiState) mutableStateFlow.getValue();

        // Compared against the snapshot taken above; the else branch re-reads the flow before
        // deciding.
        boolean statusChanged = uiState.getStatus() != status;
        boolean hasPlan = plan != null;

        // Status changed and a plan is known: status and plan are both replaced.
        if (statusChanged && hasPlan) {
            // Retries until the CAS wins, rebuilding from the latest value each time so fields
            // written meanwhile by other writers survive.
            while (true) {
                MyPageUiState current = (MyPageUiState) mutableStateFlow.getValue();
                if (mutableStateFlow.compareAndSet(current, current.copy(current.getCanShowCoachMarkGuidance(), current.getLearningGoalTime(), current.getUuid(), status, plan, current.getPlaySE()))) {
                    break;
                }
            }
        } else if (((MyPageUiState) mutableStateFlow.getValue()).getStatus() != status) {
            while (true) {
                MyPageUiState current = (MyPageUiState) mutableStateFlow.getValue();
                if (mutableStateFlow.compareAndSet(current, current.copy(current.getCanShowCoachMarkGuidance(), current.getLearningGoalTime(), current.getUuid(), status, current.getPlan(), current.getPlaySE()))) {
                    break;
                }
            }
        }
    }
}
