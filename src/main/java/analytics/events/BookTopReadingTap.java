/*
 * Defines the analytics event book_top_reading_tap, in the TAP category, and shares it as
 * INSTANCE.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class BookTopReadingTap extends BaseActionProvider {
    public static final BookTopReadingTap INSTANCE = new BookTopReadingTap("book_top_reading_tap", EventCategory.TAP);

    public BookTopReadingTap(Object o, Serializable serializable) {
        super(o, serializable);
    }

    /**
     * All BookTopReadingTap objects compare equal whatever they were built with, so the constant
     * hashCode below stays consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookTopReadingTap)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -145312191;
    }

    @Override
    public String toString() {
        return "BookTopReadingTap";
    }
}
