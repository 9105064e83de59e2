package app.lanbelix.viewflow;

import java.util.Arrays;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import timber.log.Timber;

import app.common.AppHelpers;
import data.MainRepository;
import booktop.ViewModelFactory;
import local.LocalDataStore;
import app.quiz3.ErrorLogHandler;
import app.model.AppConfig;
import app.model.Logger;
import remote.RemoteDataStore;
import app.util.ValueChecks;

public final class MainViewModel2 extends ViewModel {
    public final MainRepository repository;
    public final LocalDataStore localStore;
    public final RemoteDataStore remoteStore;
    /**
     * Shared factory, built once per class load.
     */
    public static final ViewModelFactory FACTORY = new ViewModelFactory(
            29);

    /**
     * Logs the thread id, thread name and a random UUID so each instance can be told apart in
     * logs.
     */
    public MainViewModel2(MainRepository repository, LocalDataStore localStore, RemoteDataStore remoteStore) {
        this.repository = repository;
        this.localStore = localStore;
        this.remoteStore = remoteStore;
        String uuid = ValueChecks.randomUuidFor("toString(...)");
        Object[] args = new Object[]{
                ValueChecks.currentThreadId(),
                Thread.currentThread().getName(),
                uuid
        };
        // Arrays.copyOf passes the same three values in the same order as the format's
        // placeholders.
        String msg = String.format("Current Thread: %d, name: %s, ViewModel UUID: %s",
                Arrays.copyOf(args, 3));
        Timber.d(msg);
    }

    /**
     * Does nothing in course or library mode. Otherwise it launches RefreshCoroutine in this
     * ViewModel's scope, and the handler is added to the context.
     */
    public final void loadInitialData() {
        ErrorLogHandler handler = new ErrorLogHandler(CoroutineExceptionHandler.Key,
                12);
        Logger logger = AppConfig.defaultRegion;
        if (!AppHelpers.isCourseOrLibraryMode()) {
            CoroutineScope scope = ViewModelKt.getViewModelScope(this);
            BuildersKt.launch(scope, Dispatchers.getIO().plus(handler), CoroutineStart.DEFAULT,
                    (s, continuation) -> RefreshCoroutineKt.refreshCoroutine(this, continuation));
        }
    }

    /**
     * Same guard as loadInitialData, but launches SettleCoroutine with its own handler.
     */
    public final void refreshData() {
        ErrorLogHandler handler = new ErrorLogHandler(CoroutineExceptionHandler.Key,
                14);
        Logger logger = AppConfig.defaultRegion;
        if (!AppHelpers.isCourseOrLibraryMode()) {
            CoroutineScope scope = ViewModelKt.getViewModelScope(this);
            BuildersKt.launch(scope, Dispatchers.getIO().plus(handler), CoroutineStart.DEFAULT,
                    (s, continuation) -> SettleCoroutineKt.settleCoroutine(this, continuation));
        }
    }
}
