/*
 * Field-less TAP-category event keyed "word_review_questions_tap", with a shared instance in EVENT
 * that is built once.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class WordReviewQuestionsTapEvent extends BaseActionProvider {
    public static final WordReviewQuestionsTapEvent EVENT = new WordReviewQuestionsTapEvent("word_review_questions_tap", EventCategory.TAP);

    public WordReviewQuestionsTapEvent(Object payload, Serializable host) {
        super(payload, host);
    }

    /**
     * Equality checks nothing but the class, so any two instances match, and the constant hashCode
     * follows the same rule.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof WordReviewQuestionsTapEvent;
    }

    @Override
    public final int hashCode() {
        return -398940166;
    }

    @Override
    public final String toString() {
        return "WordReviewQuestionsTap";
    }
}
