package app.tallalix;

import androidx.lifecycle.ViewModel;

import java.util.Arrays;

import timber.log.Timber;

import booktop.ViewModelFactory;
import app.util.ValueChecks;

import account.AccountRepository;
import account.MarkSheetReadingBinding;
import history.HistoryRepository;
import bookmark.BookmarkRepository;
import favorite.FavoriteRepository;
import trial.TrialRepository;
import obmevio.ObmeVioRepository;

/**
 * Holds the repositories. The constructor logs the thread id, thread name and a UUID, so separate
 * instances and the thread that builds them can be told apart.
 */
public final class DebugViewModel extends androidx.lifecycle.ViewModel {
    public static final ViewModelFactory FACTORY = new ViewModelFactory(19);
    public final AccountRepository profileRepository;
    public final MarkSheetReadingBinding settingsRepository;
    public final HistoryRepository historyRepository;
    public final BookmarkRepository bookmarkRepository;
    public final FavoriteRepository favoriteRepository;
    public final TrialRepository notificationRepository;
    public final ObmeVioRepository analyticsTracker;

    public DebugViewModel(
        AccountRepository profileRepository,
        MarkSheetReadingBinding settingsRepository,
        HistoryRepository historyRepository,
        BookmarkRepository bookmarkRepository,
        FavoriteRepository favoriteRepository,
        TrialRepository notificationRepository,
        ObmeVioRepository analyticsTracker
    ) {
        this.profileRepository = profileRepository;
        this.settingsRepository = settingsRepository;
        this.historyRepository = historyRepository;
        this.bookmarkRepository = bookmarkRepository;
        this.favoriteRepository = favoriteRepository;
        this.notificationRepository = notificationRepository;
        this.analyticsTracker = analyticsTracker;
        Object[] logArgs = {
            ValueChecks.INSTANCE.currentThreadId(),
            Thread.currentThread().getName(),
            ValueChecks.INSTANCE.randomUuidFor("toString(...)")
        };
        // The format placeholders must match the argument order. %d needs an integral thread id,
        // or formatting throws IllegalFormatConversionException.
        Timber.d(String.format("Current Thread: %d, name: %s, ViewModel UUID: %s", Arrays.copyOf(logArgs, logArgs.length)));
    }
}
