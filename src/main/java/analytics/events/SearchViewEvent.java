/*
 * Defines a field-less event keyed "search_view" in the SCREEN category, with EVENT as a
 * ready-made instance.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class SearchViewEvent extends BaseActionProvider {
    public static final SearchViewEvent EVENT = new SearchViewEvent("search_view", EventCategory.SCREEN);

    public SearchViewEvent(Object payload, Serializable host) {
        super(payload, host);
    }

    /**
     * Any two instances are equal because they carry no fields, and hashCode returns one constant
     * to stay consistent.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof SearchViewEvent;
    }

    @Override
    public final int hashCode() {
        return -1734658001;
    }

    @Override
    public final String toString() {
        return "SearchView";
    }
}
