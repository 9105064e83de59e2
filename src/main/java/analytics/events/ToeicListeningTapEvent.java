/*
 * Fixed event keyed "toeic_listening_tap" in the TAP category, with EVENT created once when the
 * class initializes.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class ToeicListeningTapEvent extends BaseActionProvider {
    public static final ToeicListeningTapEvent EVENT = new ToeicListeningTapEvent("toeic_listening_tap", EventCategory.TAP);

    public ToeicListeningTapEvent(Object payload, Serializable host) {
        super(payload, host);
    }

    /**
     * The class holds no fields, so equality checks only the type, and hashCode returns one
     * constant for every instance.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof ToeicListeningTapEvent;
    }

    @Override
    public final int hashCode() {
        return 354063594;
    }

    @Override
    public final String toString() {
        return "ToeicListeningTap";
    }
}
