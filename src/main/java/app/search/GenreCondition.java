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

    public GenreCondition(float f, int i, int i2, int i3) {
        super(f, i, i2, i3);
    }
}
