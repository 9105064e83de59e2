package app.lanbelix.viewflow;

import java.util.Arrays;

import timber.log.Timber;

import app.book.BookRepository;
import app.usage.UsageRepository;
import app.obmevio.ObmeVioStore;
import app.common.AppHelpers;
import app.model.AppConfig;
import app.model.Logger;
import app.quiz3.ErrorLogHandler;
import app.util.ValueChecks;
import app.viewmodel.IndexedViewModelFactory;

/**
 * Holds the reader's content and loading state. Content starts as null and loading starts as
 * false.
 */
public final class ReaderViewModel extends androidx.lifecycle.a0_2 {
    public static final IndexedViewModelFactory FACTORY = new IndexedViewModelFactory(28);
    public final BookRepository bookRepository;
    public final androidx.lifecycle.F_2 contentState;
    public final androidx.lifecycle.F_2 loadingState;
    public final ObmeVioStore store;
    public final UsageRepository usageRepository;

    public ReaderViewModel(BookRepository bookRepository, UsageRepository usageRepository, ObmeVioStore obmeVioStore) {
        this.bookRepository = bookRepository;
        this.usageRepository = usageRepository;
        this.store = obmeVioStore;
        // The random UUID is logged with the thread id and name, so separate instances can be told
        // apart in the log.
        String strRandomUuidFor = ValueChecks.randomUuidFor("toString(...)");
        this.contentState = new androidx.lifecycle.F_2(null);
        this.loadingState = new androidx.lifecycle.F_2(Boolean.FALSE);
        if_.b_2 tree = Timber.a;
        tree.c(String.format("Current Thread: %d, name: %s, ViewModel UUID: %s", Arrays.copyOf(new Object[]{ValueChecks.currentThreadId(), Thread.currentThread().getName(), strRandomUuidFor}, 3)));
    }

    /**
     * Launches ReaderRefreshCoroutine in this view model's scope, with the error handler added to
     * its context. In course or library mode the call does nothing.
     */
    public final void refresh() {
        Ce.x_2 handlerKey = Ce.x_2.a;
        ErrorLogHandler errorLogHandler = new ErrorLogHandler(handlerKey, 10);
        Logger logger = AppConfig.logger;
        if (!AppHelpers.isCourseOrLibraryMode()) {
            l2.a_2 scope = androidx.lifecycle.V.j(this);
            Je.e_2 dispatcher = Ce.L_2.a;
            Ce.D_2.v(scope, Je.d_2.b.plus(errorLogHandler), null, new ReaderRefreshCoroutine(this, null), 2);
        }
    }
}
