/*
 * Defines a field-less event keyed "search_content_tap" in the TAP category, exposed through the
 * shared EVENT instance.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class SearchContentTapEvent extends BaseActionProvider {
    public static final SearchContentTapEvent EVENT = new SearchContentTapEvent("search_content_tap", EventCategory.TAP);

    public SearchContentTapEvent(Object payload, Serializable host) {
        super(payload, host);
    }

    /**
     * Equality depends on class alone, so every instance equals EVENT, and the constant hash keeps
     * hashCode consistent with that.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof SearchContentTapEvent;
    }

    @Override
    public final int hashCode() {
        return -1634549132;
    }

    @Override
    public final String toString() {
        return "SearchContentTap";
    }
}
