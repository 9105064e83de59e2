/*
 * Resolution whose resolve always throws IllegalStateException and never returns a value.
 */
package app.tasks;

import ui.sort.Resolution;

public final class PendingResolution extends Resolution {
    @Override
    public final com.google.android.gms.internal.measurement.H1_2 resolve() {
        throw new IllegalStateException("Resolution is pending");
    }
}
