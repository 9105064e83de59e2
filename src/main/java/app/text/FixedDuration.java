/*
 * A Duration whose getValue returns the long fixed at construction, unchanged.
 */
package app.text;

import gesture.Duration;

public final class FixedDuration implements Duration {
    public final long value;

    public FixedDuration(long value) {
        this.value = value;
    }

    @Override
    public final long getValue() {
        return value;
    }
}
