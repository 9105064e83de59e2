package app.di;

import androidx.lifecycle.T_2;

/**
 * Field names do not say what each provider builds; the id does. For example, storeProvider (0)
 * builds AudioPlayerViewModel and viewModelProvider (3) builds CouponViewModel.
 */
public final class ComponentImpl implements w9.d_2, z9.a_2 {
    public final SwitchingProvider splashViewModelProvider;

    public final SwitchingProvider maintenanceViewModelProvider;

    public final SwitchingProvider cacheProvider;

    public final SwitchingProvider authProvider;

    public final SwitchingProvider brazeProvider;

    public final SwitchingProvider specialOfferViewModelProvider;

    public final SwitchingProvider apiProvider;

    public final SwitchingProvider storeProvider;

    public final SwitchingProvider viewModelProvider;

    public final SwitchingProvider uiProvider;

    public final T_2 savedStateHandle;

    public ComponentImpl(DataComponent singletonImpl, SubComponent activityRetainedCImpl,
                  T_2 savedStateHandleParam) {
        // Set before the providers are created. Id 3 reads it from this object each time its get()
        // runs.
        this.savedStateHandle = savedStateHandleParam;
        storeProvider = new SwitchingProvider(singletonImpl, this, 0);
        brazeProvider = new SwitchingProvider(singletonImpl, this, 1);
        apiProvider = new SwitchingProvider(singletonImpl, this, 2);
        viewModelProvider = new SwitchingProvider(singletonImpl, this, 3);
        authProvider = new SwitchingProvider(singletonImpl, this, 4);
        cacheProvider = new SwitchingProvider(singletonImpl, this, 5);
        maintenanceViewModelProvider = new SwitchingProvider(singletonImpl, this, 6);
        uiProvider = new SwitchingProvider(singletonImpl, this, 7);
        splashViewModelProvider = new SwitchingProvider(singletonImpl, this, 8);
        specialOfferViewModelProvider = new SwitchingProvider(singletonImpl, this, 9);
    }
}
