/*
 * Stateless event keyed "toeic_books_tap" in the TAP category, with EVENT holding a prebuilt
 * instance created when the class loads.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class ToeicBooksTapEvent extends BaseActionProvider {
    public static final ToeicBooksTapEvent EVENT = new ToeicBooksTapEvent("toeic_books_tap", EventCategory.TAP);

    public ToeicBooksTapEvent(Object payload, Serializable host) {
        super(payload, host);
    }

    /**
     * Compares by type only, so every instance matches EVENT and shares the constant hash.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof ToeicBooksTapEvent;
    }

    @Override
    public final int hashCode() {
        return -1189041765;
    }

    @Override
    public final String toString() {
        return "ToeicBooksTap";
    }
}
