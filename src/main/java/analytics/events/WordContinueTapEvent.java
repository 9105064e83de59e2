/*
 * Stateless event keyed "word_continue_tap" in the TAP category, with EVENT as its ready-made
 * instance.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class WordContinueTapEvent extends BaseActionProvider {
    public static final WordContinueTapEvent EVENT = new WordContinueTapEvent("word_continue_tap", EventCategory.TAP);

    public WordContinueTapEvent(Object payload, Serializable host) {
        super(payload, host);
    }

    /**
     * Compares by type alone, so all instances are equal, and each one hashes to the same constant
     * value.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof WordContinueTapEvent;
    }

    @Override
    public final int hashCode() {
        return 1313852816;
    }

    @Override
    public final String toString() {
        return "WordContinueTap";
    }
}
