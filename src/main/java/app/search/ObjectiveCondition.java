/*
 * Defines a singleton search condition with progress 66 and step 2, sharing its subtitle id with
 * LanguageCondition. Every ObjectiveCondition equals every other, which matches its fixed
 * hashCode.
 */
package app.search;

public final class ObjectiveCondition extends SearchCondition {
    public static final ObjectiveCondition INSTANCE = new ObjectiveCondition(66.0f, 2, 2132017205, 2132017203);

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof ObjectiveCondition);
    }

    @Override
    public final int hashCode() {
        return -1420750142;
    }

    @Override
    public final String toString() {
        return "OBJECTIVE";
    }

    public ObjectiveCondition(float progress, int step, int titleRes, int subtitleRes) {
        super(progress, step, titleRes, subtitleRes);
    }
}
