/*
 * Defines the analytics event book_top_quiz_tap, in the TAP category, and shares it as INSTANCE.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class BookTopQuizTap extends BaseActionProvider {
    public static final BookTopQuizTap INSTANCE = new BookTopQuizTap("book_top_quiz_tap", EventCategory.TAP);

    public BookTopQuizTap(Object o, Serializable serializable) {
        super(o, serializable);
    }

    /**
     * All BookTopQuizTap objects compare equal whatever they were built with, matching the
     * constant hashCode below.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookTopQuizTap)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 88798340;
    }

    @Override
    public String toString() {
        return "BookTopQuizTap";
    }
}
