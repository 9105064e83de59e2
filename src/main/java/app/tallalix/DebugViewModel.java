/*
 * Stores its constructor arguments in final fields and has no behaviour beyond the one Timber
 * debug line written per construction. It launches no work and exposes no methods, so all its use
 * comes from callers reading the fields.
 */
package app.tallalix;

import androidx.lifecycle.ViewModel;

import java.util.Arrays;

import timber.log.Timber;

import booktop.ViewModelFactory;
import app.util.ValueChecks;

import app.startup.StartupStep;

/**
 * Holds the seven start steps (app.startup.StartupStep) the view-model factory hands it. The
 * constructor logs the thread id, thread name and a UUID, so separate instances and the thread
 * that builds them can be told apart.
 */
public final class DebugViewModel extends androidx.lifecycle.ViewModel {
    public static final ViewModelFactory FACTORY = new ViewModelFactory(19);
    public final StartupStep profileRepository;
    public final StartupStep settingsRepository;
    public final StartupStep historyRepository;
    public final StartupStep bookmarkRepository;
    public final StartupStep favoriteRepository;
    public final StartupStep notificationRepository;
    public final StartupStep analyticsTracker;

    public DebugViewModel(
        StartupStep profileRepository,
        StartupStep settingsRepository,
        StartupStep historyRepository,
        StartupStep bookmarkRepository,
        StartupStep favoriteRepository,
        StartupStep notificationRepository,
        StartupStep analyticsTracker
    ) {
        this.profileRepository = profileRepository;
        this.settingsRepository = settingsRepository;
        this.historyRepository = historyRepository;
        this.bookmarkRepository = bookmarkRepository;
        this.favoriteRepository = favoriteRepository;
        this.notificationRepository = notificationRepository;
        this.analyticsTracker = analyticsTracker;
        // Element order must match the format's %d, %s, %s: the thread id first, then the name,
        // then the UUID. Reordering them would pair the wrong value with %d.
        Object[] logArgs = {
            ValueChecks.INSTANCE.currentThreadId(),
            Thread.currentThread().getName(),
            ValueChecks.INSTANCE.randomUuidFor("toString(...)")
        };
        // A construction on a thread with id 1 named main logs "Current Thread: 1, name: main,
        // ViewModel UUID: " followed by the UUID, so two instances differ only in their UUID.
        Timber.d(String.format("Current Thread: %d, name: %s, ViewModel UUID: %s", Arrays.copyOf(logArgs, logArgs.length)));
    }
}
