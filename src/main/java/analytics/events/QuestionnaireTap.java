/*
 * Defines the analytics event questionnaire_tap, in the TAP category, and shares it as INSTANCE.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class QuestionnaireTap extends BaseActionProvider {
    public static final QuestionnaireTap INSTANCE = new QuestionnaireTap("questionnaire_tap", EventCategory.TAP);

    public QuestionnaireTap(Object o, Serializable serializable) {
        super(o, serializable);
    }

    /**
     * Any two QuestionnaireTap objects are equal, whatever arguments built them, so the fixed
     * hashCode below agrees with equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QuestionnaireTap)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -1994780350;
    }

    @Override
    public String toString() {
        return "QuestionnaireTap";
    }
}
