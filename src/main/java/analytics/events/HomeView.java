/*
 * Defines the analytics event home_view, in the SCREEN category rather than TAP, and shares it as
 * INSTANCE.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class HomeView extends BaseActionProvider {
    public static final HomeView INSTANCE = new HomeView("home_view", EventCategory.SCREEN);

    public HomeView(Object o, Serializable serializable) {
        super(o, serializable);
    }

    /**
     * All HomeView objects compare equal whatever they were built with, matching the constant
     * hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HomeView)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 1032346726;
    }

    @Override
    public String toString() {
        return "HomeView";
    }
}
