/*
 * Defines the analytics event home_grammar_tap, in the TAP category, and shares it as INSTANCE.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class HomeGrammarTap extends BaseActionProvider {
    public static final HomeGrammarTap INSTANCE = new HomeGrammarTap("home_grammar_tap", EventCategory.TAP);

    public HomeGrammarTap(Object o, Serializable serializable) {
        super(o, serializable);
    }

    /**
     * Any two HomeGrammarTap objects are equal, whatever arguments built them, so the fixed
     * hashCode below agrees with equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HomeGrammarTap)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -1112377475;
    }

    @Override
    public String toString() {
        return "HomeGrammarTap";
    }
}
