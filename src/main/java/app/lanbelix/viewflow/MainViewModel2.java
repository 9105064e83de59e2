/*
 * ViewModel that holds three startup steps and, on request, starts background work on its own
 * scope. Construction only stores the steps and writes a debug log line naming the current thread
 * and a fresh UUID. loadInitialData and refreshData each launch a coroutine on the default
 * dispatcher with an error handler attached, running refreshTask or settleTask; both do nothing
 * when the app is in course or library mode.
 */
package app.lanbelix.viewflow;

import java.util.Arrays;

import timber.log.Timber;

import app.common.AppHelpers;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import app.startup.StartupStep;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import booktop.ViewModelFactory;
import app.quiz3.ErrorLogHandler;
import app.model.AppConfig;
import app.model.Logger;
import app.util.ValueChecks;

public final class MainViewModel2 extends ViewModel {
    public final StartupStep repository;
    public final StartupStep localStore;
    public final StartupStep remoteStore;
    public static final ViewModelFactory FACTORY = new ViewModelFactory(
            29);

    public MainViewModel2(StartupStep repository, StartupStep localStore, StartupStep remoteStore) {
        this.repository = repository;
        this.localStore = localStore;
        this.remoteStore = remoteStore;
        // The UUID appears only in the log line, telling this instance apart from others in the
        // logs.
        String uuid = ValueChecks.INSTANCE.randomUuidFor("toString(...)");
        Timber.Forest logTree = Timber.Forest;
        Object[] args = new Object[]{
                ValueChecks.INSTANCE.currentThreadId(),
                Thread.currentThread().getName(),
                uuid
        };
        String msg = String.format("Current Thread: %d, name: %s, ViewModel UUID: %s",
                Arrays.copyOf(args, 3));
        logTree.d(msg);
    }

    public final void loadInitialData() {
        // A new handler per call, placed in the coroutine context under
        // CoroutineExceptionHandler.Key together with the default dispatcher.
        ErrorLogHandler handler = new ErrorLogHandler(CoroutineExceptionHandler.Key,
                12);
        Logger logger = AppConfig.defaultRegion;
        if (!AppHelpers.Companion.isCourseOrLibraryMode()) {
            // viewModelScope cancels the launched work when this ViewModel is cleared; the
            // returned Job is not kept, so callers cannot await or cancel it.
            CoroutineScope scope = ViewModelKt.getViewModelScope(this);
            BuildersKt.launch(scope, Dispatchers.getDefault().plus(handler), CoroutineStart.DEFAULT,
                    RefreshCoroutineKt.refreshTask(this));
        }
    }

    public final void refreshData() {
        ErrorLogHandler handler = new ErrorLogHandler(CoroutineExceptionHandler.Key,
                14);
        Logger logger = AppConfig.defaultRegion;
        if (!AppHelpers.Companion.isCourseOrLibraryMode()) {
            CoroutineScope scope = ViewModelKt.getViewModelScope(this);
            BuildersKt.launch(scope, Dispatchers.getDefault().plus(handler), CoroutineStart.DEFAULT,
                    SettleCoroutineKt.settleTask(this));
        }
    }
}
