/*
 * Registers ten view model providers for Hilt's view model factory, keyed by the class name of
 * what each builds. The constructor creates one SwitchingProvider per id 0 to 9. Each provider
 * shares the singleton DataComponent and this component, and the id fixes which view model it
 * builds. getHiltViewModelMap hands out those same provider objects, so a lookup by class name
 * reaches the matching switch case. The saved state handle is kept here so provider 3 can read it
 * when it builds its view model.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.MapBuilder;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class ComponentImpl implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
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

    /**
     * Read only by SwitchingProvider case 3, which passes it into CouponViewModel, so every
     * CouponViewModel built through this component gets this same handle.
     */
    public final SavedStateHandle savedStateHandle;

    public ComponentImpl(DataComponent singletonImpl, SubComponent activityRetainedCImpl,
                  SavedStateHandle savedStateHandleParam) {
        this.savedStateHandle = savedStateHandleParam;
        // The id, not the field name, picks what a provider builds: storeProvider has id 0, which
        // SwitchingProvider.get turns into an AudioPlayerViewModel. Each id here must have a case
        // in that switch, or get() throws AssertionError.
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

    /** The providers by the name of the class each builds, with the keys AppComponent lists. */
    @Override
    public final Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        // The expected size of 10 matches the ten put calls. The raw Provider casts are needed
        // because SwitchingProvider is a Provider of Object, not of ViewModel.
        return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(10)
                .put("app.audio.playback.AudioPlayerViewModel", (Provider) storeProvider)
                .put("app.renrovia.RenroViaViewModel", (Provider) brazeProvider)
                .put("app.apitest.ApiTestViewModel", (Provider) apiProvider)
                .put("app.coupon.CouponViewModel", (Provider) viewModelProvider)
                .put("app.auth.LoginViewModel", (Provider) authProvider)
                .put("userdata.UserDataViewModel", (Provider) cacheProvider)
                .put("app.maintenance.MaintenanceViewModel", (Provider) maintenanceViewModelProvider)
                .put("app.quiz3.PlayerViewModel", (Provider) uiProvider)
                .put("splash.SplashViewModel", (Provider) splashViewModelProvider)
                .put("app.search.SpecialOfferViewModel", (Provider) specialOfferViewModelProvider)
                .build();
    }

    @Override
    public final Map<String, Object> getHiltViewModelAssistedMap() {
        // No view model is registered for assisted creation, so every lookup in this map finds
        // nothing.
        return Collections.emptyMap();
    }
}
