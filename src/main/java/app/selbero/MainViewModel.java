package app.selbero;

import androidx.lifecycle.ViewModel;

import app.util.ValueChecks;

import booktop.ViewModelFactory;

import java.util.Arrays;

import timber.log.Timber;

/**
 * Holds the repositories handed to the constructor. Construction does nothing beyond storing them
 * and writing one debug log line.
 */
public final class MainViewModel extends ViewModel {
    public final app.startup.StartupStep ratingRepository;
    public final app.startup.StartupStep syncRepository;
    public final app.startup.StartupStep billingRepository;
    public final app.startup.StartupStep settingsRepository;
    public final app.startup.StartupStep sessionRepository;
    public final app.startup.StartupStep analyticsRepository;
    public final app.startup.StartupStep pushRepository;

    public static final ViewModelFactory tracker = new ViewModelFactory(17);

    public MainViewModel(
            app.startup.StartupStep settingsRepository,
            app.startup.StartupStep sessionRepository,
            app.startup.StartupStep ratingRepository,
            app.startup.StartupStep billingRepository,
            app.startup.StartupStep syncRepository,
            app.startup.StartupStep analyticsRepository,
            app.startup.StartupStep pushRepository) {

        this.settingsRepository = settingsRepository;
        this.sessionRepository = sessionRepository;
        this.ratingRepository = ratingRepository;
        this.billingRepository = billingRepository;

        this.syncRepository = syncRepository;

        this.analyticsRepository = analyticsRepository;

        this.pushRepository = pushRepository;

        // A fresh UUID per instance lets log lines from separate ViewModel instances be told
        // apart.
        String uuid = ValueChecks.INSTANCE.randomUuidFor("toString(...)");

        // currentThreadId must return an integral type, or %d throws
        // IllegalFormatConversionException during construction.
        String format = String.format(
                "Current Thread: %d, name: %s, ViewModel UUID: %s",
                Arrays.copyOf(new Object[]{
                        ValueChecks.INSTANCE.currentThreadId(),
                        Thread.currentThread().getName(),
                        uuid
                }, 3));

        // Timber writes this only if a tree is planted.
        Timber.Forest.d(format);
    }
}
