/*
 * Stateless SCREEN-category event keyed "quiz_result_view", with EVENT supplying a prebuilt
 * instance.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class TrainingResultViewEvent extends BaseActionProvider {
    public static final TrainingResultViewEvent EVENT = new TrainingResultViewEvent("quiz_result_view", EventCategory.SCREEN);

    public TrainingResultViewEvent(Object payload, Serializable host) {
        super(payload, host);
    }

    /**
     * Only the runtime class is checked, so every instance equals EVENT, and hashCode gives each
     * one the same constant.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof TrainingResultViewEvent;
    }

    @Override
    public final int hashCode() {
        return -322202978;
    }

    @Override
    public final String toString() {
        return "TrainingResultView";
    }
}
