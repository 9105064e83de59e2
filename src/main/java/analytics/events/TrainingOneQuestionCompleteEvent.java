/*
 * Event keyed "quiz_1_question_complete" in the COMPLETE category, carrying no per-instance data,
 * with EVENT built once at class load.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class TrainingOneQuestionCompleteEvent extends BaseActionProvider {
    public static final TrainingOneQuestionCompleteEvent EVENT = new TrainingOneQuestionCompleteEvent("quiz_1_question_complete", EventCategory.COMPLETE);

    public TrainingOneQuestionCompleteEvent(Object payload, Serializable host) {
        super(payload, host);
    }

    /**
     * The class has no fields, so any two instances compare equal and share the single constant
     * that hashCode returns.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof TrainingOneQuestionCompleteEvent;
    }

    @Override
    public final int hashCode() {
        return -624868599;
    }

    @Override
    public final String toString() {
        return "TrainingOneQuestionComplete";
    }
}
