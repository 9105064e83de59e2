/*
 * Returns one of three objects, chosen by an index fixed at construction, and reads it through a
 * delegate. The delegate's runtime type must match that index, or the cast in get() throws
 * ClassCastException.
 */
package di.providers2;

import android.app.Application;

import com.bumptech.glide.m;

import com.google.android.material.datepicker.h_2;

import app.config.ResultHolder;

import data.ProviderResult;

import inject.ValueProvider;

import io.realm.internal.k_2;

import modules.ApplicationProvider;

public final class SwitchingProvider implements ValueProvider {
    public final int index;
    public final Object delegate;

    public SwitchingProvider(Object delegate, int index) {
        this.index = index;
        this.delegate = delegate;
    }

    /**
     * Always selects branch 1, and the source argument is not kept.
     */
    public SwitchingProvider(k_2 source, ApplicationProvider delegate) {
        this.index = 1;
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        switch (this.index) {
            case 0: {
                // Reads field b of the delegate and treats it as the Application.
                Application application = (Application) ((h_2) this.delegate).b;
                com.bumptech.glide.c_2.m(application);
                return application;
            }
            case 1: {
                // Fetches the Application from the delegate provider on each call and passes it to
                // b_2.c to obtain the returned value.
                m requestManager = com.bumptech.glide.b_2.c((Application) ((ApplicationProvider) this.delegate).get());
                com.bumptech.glide.c_2.m(requestManager);
                return requestManager;
            }
            // Any index other than 0 or 1 lands here and needs a ResultHolder delegate.
            default: {
                ProviderResult result = (ProviderResult) ((ResultHolder) this.delegate).result;
                com.bumptech.glide.c_2.m(result);
                return result;
            }
        }
    }
}
