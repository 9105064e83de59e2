/*
 * Stateless TAP-category event keyed "toeic_reading_tap", with a single prebuilt instance in
 * EVENT.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class ToeicReadingTapEvent extends BaseActionProvider {
    public static final ToeicReadingTapEvent EVENT = new ToeicReadingTapEvent("toeic_reading_tap", EventCategory.TAP);

    public ToeicReadingTapEvent(Object payload, Serializable host) {
        super(payload, host);
    }

    /**
     * Equality is by type only, so any ToeicReadingTapEvent equals EVENT, and the constant hash
     * keeps hash-based collections consistent with that.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof ToeicReadingTapEvent;
    }

    @Override
    public final int hashCode() {
        return 1028366841;
    }

    @Override
    public final String toString() {
        return "ToeicReadingTap";
    }
}
