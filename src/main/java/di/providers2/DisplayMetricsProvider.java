/*
 * Reports the default display's current metrics, filling a new DisplayMetrics on each call through
 * the window service of the Application that the injected provider supplies.
 */
package di.providers2;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import env.EnvironmentType;

import inject.ValueProvider;

public final class DisplayMetricsProvider implements ValueProvider {
    public final EnvironmentType contextLookup;
    public final ValueProvider applicationProvider;

    public DisplayMetricsProvider(EnvironmentType contextLookup, ValueProvider applicationProvider) {
        this.contextLookup = contextLookup;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public final Object get() {
        Context context = (Application) this.applicationProvider.get();
        // Throws NullPointerException if contextLookup is null; otherwise the returned class is
        // unused.
        this.contextLookup.getClass();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
