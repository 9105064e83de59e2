/*
 * Defines the analytics event home_business_tap, in the TAP category, and shares it as INSTANCE.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class HomeBusinessTap extends BaseActionProvider {
    public static final HomeBusinessTap INSTANCE = new HomeBusinessTap("home_business_tap", EventCategory.TAP);

    public HomeBusinessTap(Object o, Serializable serializable) {
        super(o, serializable);
    }

    /**
     * Any two HomeBusinessTap objects are equal, whatever arguments built them, so the fixed
     * hashCode below agrees with equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HomeBusinessTap)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -165543198;
    }

    @Override
    public String toString() {
        return "HomeBusinessTap";
    }
}
