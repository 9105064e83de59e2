/*
 * Event keyed "toeic_view" in the SCREEN category with no per-instance data, with EVENT as the
 * shared instance.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class ToeicViewEvent extends BaseActionProvider {
    public static final ToeicViewEvent EVENT = new ToeicViewEvent("toeic_view", EventCategory.SCREEN);

    public ToeicViewEvent(Object payload, Serializable host) {
        super(payload, host);
    }

    /**
     * Equality is by class only and is paired with a constant hash, so every instance is
     * interchangeable with EVENT.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof ToeicViewEvent;
    }

    @Override
    public final int hashCode() {
        return -955742041;
    }

    @Override
    public final String toString() {
        return "ToeicView";
    }
}
