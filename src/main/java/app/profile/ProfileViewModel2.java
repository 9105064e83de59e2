package app.profile;

import Ce.D_2;
import Ce.x_2;

import analytics.events.BaseViewModel;

import androidx.lifecycle.V;

import app.coupon3.CoroutineErrorLogger;

public final class ProfileViewModel2 extends BaseViewModel {
    public static final ProfileViewModelFactory2 FACTORY = new ProfileViewModelFactory2();
    public final CoroutineErrorLogger scope;

    public ProfileViewModel2() {
        x_2 element = x_2.a;
        // One logger is built per view model and shared by every refresh call.
        this.scope = new CoroutineErrorLogger(element, 1);
    }

    @Override
    public final Object getInitialState() {
        return ProfileState.INITIAL;
    }

    public final void refresh() {
        // Each call hands a new ShowLoadingStep to D_2.v along with that shared logger.
        D_2.v(V.j(this), this.scope, null, new ShowLoadingStep(this, null), 2);
    }
}
