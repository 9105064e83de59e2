/*
 * A ViewModel that holds seven StartupStep references given at construction and logs one debug
 * line on creation. The line carries the current thread's id and name and a UUID from ValueChecks.
 */
package app.selbero;

import androidx.lifecycle.ViewModel;

import app.startup.StartupStep;
import app.util.ValueChecks;

import booktop.ViewModelFactory;

import java.util.Arrays;

import timber.log.Timber;

public final class MainViewModel extends ViewModel {
    public final StartupStep ratingRepository;
    public final StartupStep syncRepository;
    public final StartupStep billingRepository;
    public final StartupStep settingsRepository;
    public final StartupStep sessionRepository;
    public final StartupStep analyticsRepository;
    public final StartupStep pushRepository;

    /**
     * A static factory shared by every instance, and its argument is passed as is.
     */
    public static final ViewModelFactory tracker = new ViewModelFactory(17);

    /**
     * The parameter order differs from the field declaration order, so callers must pass the steps
     * in this parameter order.
     */
    public MainViewModel(
            StartupStep settingsRepository,
            StartupStep sessionRepository,
            StartupStep ratingRepository,
            StartupStep billingRepository,
            StartupStep syncRepository,
            StartupStep analyticsRepository,
            StartupStep pushRepository) {

        this.settingsRepository = settingsRepository;
        this.sessionRepository = sessionRepository;
        this.ratingRepository = ratingRepository;
        this.billingRepository = billingRepository;

        this.syncRepository = syncRepository;

        this.analyticsRepository = analyticsRepository;

        this.pushRepository = pushRepository;

        String uuid = ValueChecks.INSTANCE.randomUuidFor("toString(...)");

        // The format string needs exactly three values, in order: %d for the thread id, which must
        // be an integral type or String.format throws IllegalFormatConversionException, then %s
        // for the thread name and %s for the UUID. The copyOf call to length 3 keeps the same
        // three entries.
        String format = String.format(
                "Current Thread: %d, name: %s, ViewModel UUID: %s",
                Arrays.copyOf(new Object[]{
                        ValueChecks.INSTANCE.currentThreadId(),
                        Thread.currentThread().getName(),
                        uuid
                }, 3));

        // Timber logs at debug level, and the line appears only if a tree is planted.
        Timber.Forest.d(format);
    }
}
