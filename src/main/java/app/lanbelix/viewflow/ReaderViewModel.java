/*
 * Keeps reader state across configuration changes in LiveData (content, a loading flag and the
 * saved page) and starts a background refresh on request. It holds three StartupStep dependencies
 * given by its factory. At construction it logs the creating thread and a random UUID for this
 * instance. refresh launches its task in viewModelScope, so the task is cancelled when the view
 * model is cleared.
 */
package app.lanbelix.viewflow;

import java.util.Arrays;

import timber.log.Timber;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import app.startup.StartupStep;
import booktop.ViewModelFactory;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import app.common.AppHelpers;
import app.model.AppConfig;
import app.model.Logger;
import app.quiz3.ErrorLogHandler;
import app.util.ValueChecks;

public final class ReaderViewModel extends ViewModel {
    /**
     * Built by the booktop ViewModelFactory with id 28, not by the factory in this package.
     */
    public static final ViewModelFactory FACTORY = new ViewModelFactory(28);
    public final StartupStep bookRepository;
    public final MutableLiveData<Object> contentState;
    public final MutableLiveData<Boolean> loadingState;
    public final StartupStep store;
    public final StartupStep usageRepository;
    /** The page the reader shows (1-based), kept across the activity's recreation; null until one is saved. */
    public final MutableLiveData<Integer> pageNumber = new MutableLiveData<>(null);

    public ReaderViewModel(StartupStep bookRepository, StartupStep usageRepository, StartupStep obmeVioStore) {
        this.bookRepository = bookRepository;
        this.usageRepository = usageRepository;
        this.store = obmeVioStore;
        String uuid = ValueChecks.INSTANCE.randomUuidFor("toString(...)");
        // Content starts null and loading starts false.
        this.contentState = new MutableLiveData<>(null);
        this.loadingState = new MutableLiveData<>(Boolean.FALSE);
        Timber.Forest.d(String.format("Current Thread: %d, name: %s, ViewModel UUID: %s", Arrays.copyOf(new Object[]{ValueChecks.INSTANCE.currentThreadId(), Thread.currentThread().getName(), uuid}, 3)));
    }

    /** Keeps the page the reader is on. */
    public final void savePage(int page) {
        // setValue must run on the main thread; active observers receive the page at once.
        pageNumber.setValue(page);
    }

    public final void refresh() {
        // Keyed as the coroutine exception handler, so it receives exceptions the launched task
        // does not catch.
        ErrorLogHandler errorLogHandler = new ErrorLogHandler(CoroutineExceptionHandler.Key, 10);
        Logger logger = AppConfig.defaultRegion;
        // In course or library mode nothing is launched, and the LiveData keep their current
        // values.
        if (!AppHelpers.Companion.isCourseOrLibraryMode()) {
            CoroutineScope scope = ViewModelKt.getViewModelScope(this);
            BuildersKt.launch(scope, Dispatchers.getDefault().plus(errorLogHandler), CoroutineStart.DEFAULT, ReaderRefreshCoroutineKt.refreshTask(this));
        }
    }
}
