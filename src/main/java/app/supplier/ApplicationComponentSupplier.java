/*
 * Hands the Hilt component manager a DataComponent built on an ApplicationContextModule over the
 * stored application context.
 */
package app.supplier;

import android.content.Context;

import app.di.DataComponent;

import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

/** Builds the application's component once, the first time the component manager asks. */
public final class ApplicationComponentSupplier implements ComponentSupplier {
    public final Context application;

    public ApplicationComponentSupplier(Context application) {
        this.application = application;
    }

    @Override
    public final Object get() {
        // Each call builds and returns a new component.
        return new DataComponent(new ApplicationContextModule(application));
    }
}
