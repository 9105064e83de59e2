/*
 * Defines the analytics event book_top_listening_tap, in the TAP category, and shares it as
 * INSTANCE.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class BookTopListeningTap extends BaseActionProvider {
    public static final BookTopListeningTap INSTANCE = new BookTopListeningTap("book_top_listening_tap", EventCategory.TAP);

    public BookTopListeningTap(Object o, Serializable serializable) {
        super(o, serializable);
    }

    /**
     * Every BookTopListeningTap equals every other one, regardless of constructor arguments, which
     * keeps the constant hashCode consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookTopListeningTap)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 2024912690;
    }

    @Override
    public String toString() {
        return "BookTopListeningTap";
    }
}
