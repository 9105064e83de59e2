/*
 * SCREEN-category event keyed "word_view" with no instance data, with EVENT as its prebuilt
 * instance.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class WordViewEvent extends BaseActionProvider {
    public static final WordViewEvent EVENT = new WordViewEvent("word_view", EventCategory.SCREEN);

    public WordViewEvent(Object payload, Serializable host) {
        super(payload, host);
    }

    /**
     * All instances are equal by class and share one fixed hash, so any of them can stand in for
     * EVENT.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof WordViewEvent;
    }

    @Override
    public final int hashCode() {
        return 1546920209;
    }

    @Override
    public final String toString() {
        return "WordView";
    }
}
