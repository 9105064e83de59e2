/*
 * Holds seven startup steps and, on each loadData call, launches two coroutines in viewModelScope
 * on Dispatchers.IO. One coroutine runs LoadAllTasks with its scope and this model, and the other
 * runs RefreshTask with this model. Both coroutines share one CoroutineErrorLogger in their
 * context. Because they belong to viewModelScope, they are cancelled when the model is cleared.
 * The constructor logs the thread and a random id so that log lines can tell instances apart.
 */
package app.browser;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.coupon3.CoroutineErrorLogger;
import app.startup.StartupStep;

import app.util.ValueChecks;

import booktop.ViewModelFactory;

import java.util.Arrays;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import timber.log.Timber;

/**
 * Holds the seven steps passed to the constructor; none of them is null-checked here.
 */
public final class MainViewModel extends ViewModel {
    public static final ViewModelFactory DEFAULT_CONFIG = new ViewModelFactory(22);
    public final StartupStep bookListUpdater;
    public final StartupStep bookInfoSync;
    public final StartupStep studyStateSync;
    public final StartupStep userSettingSync;
    public final StartupStep purchaseSync;
    public final StartupStep downloadStateSync;
    public final StartupStep bookStatusLoader;

    /**
     * The parameter order differs from the field order: purchaseSync and downloadStateSync come
     * before userSettingSync, so positional callers must follow this order.
     */
    public MainViewModel(StartupStep bookListUpdater, StartupStep bookInfoSync, StartupStep studyStateSync, StartupStep purchaseSync, StartupStep downloadStateSync, StartupStep userSettingSync, StartupStep bookStatusLoader) {
        this.bookListUpdater = bookListUpdater;
        this.bookInfoSync = bookInfoSync;
        this.studyStateSync = studyStateSync;
        this.purchaseSync = purchaseSync;
        this.downloadStateSync = downloadStateSync;
        this.userSettingSync = userSettingSync;
        this.bookStatusLoader = bookStatusLoader;
        String uuid = ValueChecks.INSTANCE.randomUuidFor("toString(...)");
        // The %d conversion requires currentThreadId to return an integral value; any other type
        // makes String.format throw IllegalFormatConversionException.
        Timber.Forest.d(String.format("Current Thread: %d, name: %s, ViewModel UUID: %s", Arrays.copyOf(new Object[]{ValueChecks.INSTANCE.currentThreadId(), Thread.currentThread().getName(), uuid}, 3)));
    }

    /**
     * Nothing guards against repeat calls, so calling this twice launches both tasks twice.
     */
    public final void loadData() {
        // The logger is built once and added to both launch contexts.
        CoroutineErrorLogger coroutineErrorLogger = new CoroutineErrorLogger(CoroutineExceptionHandler.Key, 2);
        // Read only so that the dispatchers class is initialized.
        kotlinx.coroutines.CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        // Both tasks get the same context, Dispatchers.IO combined with that logger. LoadAllTasks is
        // handed over first, then RefreshTask.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO().plus(coroutineErrorLogger), CoroutineStart.DEFAULT, (scope, continuation) -> new LoadAllTasks(scope, this).run(continuation));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO().plus(coroutineErrorLogger), CoroutineStart.DEFAULT, (scope, continuation) -> new RefreshTask(this).run(continuation));
    }
}
