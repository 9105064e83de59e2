/*
 * Defines the analytics event book_top_information_tap, in the TAP category, and shares it as
 * INSTANCE.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class BookTopInformationTap extends BaseActionProvider {
    public static final BookTopInformationTap INSTANCE = new BookTopInformationTap("book_top_information_tap", EventCategory.TAP);

    public BookTopInformationTap(Object o, Serializable serializable) {
        super(o, serializable);
    }

    /**
     * Any two BookTopInformationTap objects are equal, whatever arguments built them, so the fixed
     * hashCode below agrees with equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookTopInformationTap)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -1604872543;
    }

    @Override
    public String toString() {
        return "BookTopInformationTap";
    }
}
