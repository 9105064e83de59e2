/*
 * Event with no instance fields, keyed "toeic_continue_tap" and in the TAP category, with EVENT as
 * the instance built at class load.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class ToeicContinueTapEvent extends BaseActionProvider {
    public static final ToeicContinueTapEvent EVENT = new ToeicContinueTapEvent("toeic_continue_tap", EventCategory.TAP);

    public ToeicContinueTapEvent(Object payload, Serializable host) {
        super(payload, host);
    }

    /**
     * Any instance of this class equals any other, which matches the fixed value that hashCode
     * returns.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof ToeicContinueTapEvent;
    }

    @Override
    public final int hashCode() {
        return 1140445498;
    }

    @Override
    public final String toString() {
        return "ToeicContinueTap";
    }
}
