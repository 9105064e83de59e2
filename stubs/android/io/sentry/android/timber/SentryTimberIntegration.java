// Stand-in for Sentry's Timber integration (sentry-android-timber isn't served at the Sentry version here):
// it plants no tree, so Timber logs don't reach Sentry.
package io.sentry.android.timber;

import io.sentry.IHub;
import io.sentry.Integration;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;

public final class SentryTimberIntegration implements Integration {
    public SentryTimberIntegration(SentryLevel minEventLevel, SentryLevel minBreadcrumbLevel) {}

    @Override
    public void register(IHub hub, SentryOptions options) {}
}
