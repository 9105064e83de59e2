/*
 * Field-less event keyed "toeic_review_questions_tap" in the TAP category, with EVENT as its
 * shared instance, built during class initialization.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class ToeicReviewQuestionsTapEvent extends BaseActionProvider {
    public static final ToeicReviewQuestionsTapEvent EVENT = new ToeicReviewQuestionsTapEvent("toeic_review_questions_tap", EventCategory.TAP);

    public ToeicReviewQuestionsTapEvent(Object payload, Serializable host) {
        super(payload, host);
    }

    /**
     * Two instances are always equal because only the class is compared, and the constant hashCode
     * follows the same rule.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof ToeicReviewQuestionsTapEvent;
    }

    @Override
    public final int hashCode() {
        return -1101197040;
    }

    @Override
    public final String toString() {
        return "ToeicReviewQuestionsTap";
    }
}
