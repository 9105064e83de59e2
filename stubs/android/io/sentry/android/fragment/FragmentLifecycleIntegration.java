// Stand-in for Sentry's fragment integration (sentry-android-fragment isn't served at the Sentry version
// here): it registers nothing, so fragments' lifecycles leave no breadcrumbs.
package io.sentry.android.fragment;

import android.app.Application;
import io.sentry.IHub;
import io.sentry.Integration;
import io.sentry.SentryOptions;

public final class FragmentLifecycleIntegration implements Integration {
    public FragmentLifecycleIntegration(Application application, boolean enableFragmentLifecycleBreadcrumbs,
            boolean enableAutoFragmentLifecycleTracing) {}

    @Override
    public void register(IHub hub, SentryOptions options) {}
}
