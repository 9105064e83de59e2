/*
 * Defines a singleton search condition with progress 100, step 3 and two resource ids. Any
 * GenreCondition equals any other, which matches its constant hashCode.
 */
package app.search;

public final class GenreCondition extends SearchCondition {
    public static final GenreCondition INSTANCE = new GenreCondition(100.0f, 3, 2132017201, 2132017202);

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof GenreCondition);
    }

    @Override
    public final int hashCode() {
        return -1325623412;
    }

    @Override
    public final String toString() {
        return "GENRE";
    }

    public GenreCondition(float progress, int step, int titleRes, int subtitleRes) {
        super(progress, step, titleRes, subtitleRes);
    }
}
