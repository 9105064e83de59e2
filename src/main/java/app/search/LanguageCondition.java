/*
 * Defines a singleton search condition with progress 33, step 1 and two resource ids, and its
 * subtitle id is the one ObjectiveCondition also uses. Equality depends on type alone.
 */
package app.search;

public final class LanguageCondition extends SearchCondition {
    public static final LanguageCondition INSTANCE = new LanguageCondition(33.0f, 1, 2132017204, 2132017203);

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof LanguageCondition);
    }

    @Override
    public final int hashCode() {
        return 1436672143;
    }

    @Override
    public final String toString() {
        return "LANGUAGE";
    }

    public LanguageCondition(float progress, int step, int titleRes, int subtitleRes) {
        super(progress, step, titleRes, subtitleRes);
    }
}
