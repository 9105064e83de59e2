/*
 * Defines the analytics event home_toeic_tap, in the TAP category, and shares it as INSTANCE.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class HomeToeicTap extends BaseActionProvider {
    public static final HomeToeicTap INSTANCE = new HomeToeicTap("home_toeic_tap", EventCategory.TAP);

    public HomeToeicTap(Object o, Serializable serializable) {
        super(o, serializable);
    }

    /**
     * Any two HomeToeicTap objects are equal, whatever arguments built them, so the fixed hashCode
     * below agrees with equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HomeToeicTap)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -1130118560;
    }

    @Override
    public String toString() {
        return "HomeToeicTap";
    }
}
