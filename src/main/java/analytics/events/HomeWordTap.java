/*
 * Defines the analytics event home_word_tap, in the TAP category, and shares it as INSTANCE.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class HomeWordTap extends BaseActionProvider {
    public static final HomeWordTap INSTANCE = new HomeWordTap("home_word_tap", EventCategory.TAP);

    public HomeWordTap(Object o, Serializable serializable) {
        super(o, serializable);
    }

    /**
     * Any two HomeWordTap objects are equal, whatever arguments built them, so the fixed hashCode
     * below agrees with equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HomeWordTap)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -548690216;
    }

    @Override
    public String toString() {
        return "HomeWordTap";
    }
}
