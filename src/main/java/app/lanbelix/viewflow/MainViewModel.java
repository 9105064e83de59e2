/*
 * Holds an ObmeVioSyncUseCase supplied by its factory. On creation it logs the current thread's id
 * and name together with a random UUID that identifies this instance.
 */
package app.lanbelix.viewflow;

import java.util.Arrays;

import timber.log.Timber;

import app.obmevio.ObmeVioSyncUseCase;
import app.util.ValueChecks;

public final class MainViewModel extends androidx.lifecycle.ViewModel {
    /**
     * With id 0, this factory builds a MainViewModel.
     */
    public static final ViewModelFactory FACTORY = new ViewModelFactory(0);
    public final ObmeVioSyncUseCase repository;

    public MainViewModel(ObmeVioSyncUseCase obmeVioStore) {
        this.repository = obmeVioStore;
        String uuid = ValueChecks.INSTANCE.randomUuidFor("toString(...)");
        Timber.d(String.format("Current Thread: %d, name: %s, ViewModel UUID: %s", Arrays.copyOf(new Object[]{ValueChecks.INSTANCE.currentThreadId(), Thread.currentThread().getName(), uuid}, 3)));
    }
}
