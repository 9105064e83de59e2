/*
 * Defines the analytics event book_top_marksheet_tap, in the TAP category, and shares it as
 * INSTANCE.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class BookTopMarkSheetTap extends BaseActionProvider {
    public static final BookTopMarkSheetTap INSTANCE = new BookTopMarkSheetTap("book_top_marksheet_tap", EventCategory.TAP);

    public BookTopMarkSheetTap(Object o, Serializable serializable) {
        super(o, serializable);
    }

    /**
     * Every BookTopMarkSheetTap equals every other one, regardless of constructor arguments, which
     * keeps the constant hashCode consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookTopMarkSheetTap)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 470128123;
    }

    @Override
    public String toString() {
        return "BookTopMarkSheetTap";
    }
}
