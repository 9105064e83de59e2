/*
 * TAP-category event keyed "word_books_tap" with no instance state, with EVENT created when the
 * class loads.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class WordBooksTapEvent extends BaseActionProvider {
    public static final WordBooksTapEvent EVENT = new WordBooksTapEvent("word_books_tap", EventCategory.TAP);

    public WordBooksTapEvent(Object payload, Serializable host) {
        super(payload, host);
    }

    /**
     * Any instance equals any other of this class, and hashCode returns one fixed constant to
     * agree with that.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof WordBooksTapEvent;
    }

    @Override
    public final int hashCode() {
        return 613809413;
    }

    @Override
    public final String toString() {
        return "WordBooksTap";
    }
}
