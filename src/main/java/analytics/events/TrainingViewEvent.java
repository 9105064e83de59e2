/*
 * Field-less event keyed "quiz_view" in the SCREEN category, exposed as the shared EVENT instance.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class TrainingViewEvent extends BaseActionProvider {
    public static final TrainingViewEvent EVENT = new TrainingViewEvent("quiz_view", EventCategory.SCREEN);

    public TrainingViewEvent(Object payload, Serializable host) {
        super(payload, host);
    }

    /**
     * Equality is by class only with a constant hash, so all instances are interchangeable in sets
     * and maps.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof TrainingViewEvent;
    }

    @Override
    public final int hashCode() {
        return 335088097;
    }

    @Override
    public final String toString() {
        return "TrainingView";
    }
}
