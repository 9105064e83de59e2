package app.apitest;

import flow.ErrorCollector;
import flow.ResultFactory;
import flow.UiStateFlow;

import screen.ListenUiState;

import androidx.lifecycle.V;

import jp.co.valnerio.lanbelix.common.MyApplication;
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType;
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore;
import jp.co.valnerio.lanbelix.model.subscription.SubscriptionPlan;

import analytics.events.BaseViewModel;

import booktop.ViewModelFactory;
import booktop.LoggingExceptionHandler;

import account.AccountRepository;
import account.MarkSheetReadingBinding;
import history.HistoryRepository;
import bookmark.BookmarkRepository;
import favorite.FavoriteRepository;
import app.kvstore.sync.SyncKvStoreUseCase;
import trial.TrialRepository;
import userid.UserIdProvider;
import app.news.NewsSyncDeps;
import store.SubscriptionRepository;

import app.data.remote.NewsStore;

import coroutine.CoroutineLauncher;
import coroutine.DefaultDispatchers;
import scheduler.IoDispatchers;

/**
 * Subscription UI state is held in stateFlow. uiState exposes it, so every update goes through
 * stateFlow.
 */
public final class SubscriptionViewModel extends BaseViewModel {
    public final ErrorCollector stateFlow;
    public final UiStateFlow uiState;
    public final MyApplication app; 
    public final NewsSyncDeps settingsStore;
    public final AccountRepository accountRepository;
    public final MarkSheetReadingBinding purchaseRepository;
    public final SubscriptionRepository subscriptionRepository;
    public final HistoryRepository historyRepository;
    public final BookmarkRepository bookmarkRepository;
    public final FavoriteRepository favoriteRepository;
    public final SyncKvStoreUseCase notificationRepository;
    public final TrialRepository trialRepository;
    public final UserIdProvider analyticsTracker;

    public SubscriptionViewModel(MyApplication myApp, NewsStore saver, NewsSyncDeps settingsStore, AccountRepository accountRepository, SubscriptionRepository subscriptionRepository, MarkSheetReadingBinding purchaseRepository, HistoryRepository historyRepository, BookmarkRepository bookmarkRepository, FavoriteRepository favoriteRepository, SyncKvStoreUseCase notificationRepository, TrialRepository trialRepository, UserIdProvider analyticsTracker) {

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

        // Session collection starts on the IO dispatcher as soon as the model is built.
        CoroutineLauncher.launch(V.j(this), IoDispatchers.IO, null, new SessionCollector(this, null), 2);

        // The initial state combines six values: the MY_PAGE screen setting, user settings, user
        // id, subscription type, plan, and the PlaySE flag. PlaySE defaults to true when it has
        // never been stored.
        this.stateFlow = ResultFactory.create(new MyPageUiState(myApp.getSettingService().getScreenSetting(ListenUiState.MY_PAGE, ErrorLogger.errorHandler), 
                myApp.getSettingService().getUserSettings(), 
                analyticsTracker.getUserId(), 
                myApp.getSubscriptionService().getSubscriptionType(), 
                myApp.getSubscriptionService().getSubscriptionPlan(), 
                myApp.getSettingService().repository.getKvStore().getBool(RepositoryKvStore.DataKeys.PlaySE, true)));

        this.uiState = new UiStateFlow(stateFlow);
    }

    @Override
    public final Object getInitialState() {
        // Returns a new plain Object on every call.
        return new Object();
    }

    public final void loadInitialData() {
        LoggingExceptionHandler handler = new LoggingExceptionHandler(DefaultDispatchers.KEY, 26);
        // Both tasks share one exception handler on the IO dispatcher and run independently.
        // Neither waits for the other.
        CoroutineLauncher.launch(V.j(this), IoDispatchers.IO.plus(handler), null, new AllLoadersRunner(this, null), 2);
        CoroutineLauncher.launch(V.j(this), IoDispatchers.IO.plus(handler), null, new ClearStorageTask(this, null), 2);
    }
    public static final ViewModelFactory ITEM_FACTORY = new ViewModelFactory(18);

    public final void refreshSubscription() {
        ErrorCollector resultCollectorState;
        MyPageUiState it;
        Object value;
        // Compare-and-set loop: it retries until the value read is still current, so a concurrent
        // update is never overwritten.
        do {
            resultCollectorState = this.stateFlow;
            value = resultCollectorState.getValue();
            it = (MyPageUiState) value;
        } while (!resultCollectorState.compareAndSet(value, MyPageUiState.copy$default(it, app.getSettingService().getUserSettings(), null, null, null, false, 61)));
    }

    public final void updateSubscription() {
        MyApplication myApp = this.app;
        SubscriptionType status = myApp.getSubscriptionService().getSubscriptionType();
        SubscriptionPlan plan = myApp.getSubscriptionService().getSubscriptionPlan();
        ErrorCollector mutableStateFlow = this.stateFlow;
        MyPageUiState uiState = (MyPageUiState) mutableStateFlow.getValue();

        // Compares against the state as it was read once. The branches below work on fresh reads.
        boolean statusChanged = uiState.status != status;
        boolean hasPlan = plan != null;

        // Status changed and a plan is known: mask 39 (0b100111) clears bits 3 and 4, so status
        // and plan are both replaced.
        if (statusChanged && hasPlan) {
            while (true) {
                MyPageUiState current = (MyPageUiState) mutableStateFlow.getValue();
                if (mutableStateFlow.compareAndSet(current, MyPageUiState.copy$default(current, null, null, status, plan, false, 39))) {
                    break;
                }
            }
        } else if (((MyPageUiState) mutableStateFlow.getValue()).status != status) {
            while (true) {
                MyPageUiState current = (MyPageUiState) mutableStateFlow.getValue();
                if (mutableStateFlow.compareAndSet(current, MyPageUiState.copy$default(current, null, null, status, null, false, 55))) {
                    break;
                }
            }
        }
    }
}
