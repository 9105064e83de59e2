/*
 * Event keyed "word_level_all_tap" in the TAP category that holds no fields, with EVENT holding
 * the instance made at class initialization.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class WordLevelAllTapEvent extends BaseActionProvider {
    public static final WordLevelAllTapEvent EVENT = new WordLevelAllTapEvent("word_level_all_tap", EventCategory.TAP);

    public WordLevelAllTapEvent(Object payload, Serializable host) {
        super(payload, host);
    }

    /**
     * Type-only equality paired with a constant hash keeps every instance equal to EVENT in sets
     * and maps.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof WordLevelAllTapEvent;
    }

    @Override
    public final int hashCode() {
        return -589661446;
    }

    @Override
    public final String toString() {
        return "WordLevelAllTap";
    }
}
