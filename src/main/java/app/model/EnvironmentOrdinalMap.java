/*
 * A table indexed by Environment2 ordinal, built at class load: ordinal 2 holds 1 and every other
 * slot holds 0. AppConfig uses the value 1 to choose its 15-second timeout.
 */
package app.model;

// Maps Environment2 ordinals to switch cases.
public abstract class EnvironmentOrdinalMap {
    public static final int[] $EntriesMappings;

    static {
        int[] environmentMap = new int[Environment2.values().length];
        try {
            Object companion = Environment2.Companion;
            environmentMap[2] = 1;
        } catch (NoSuchFieldError e) {}
        $EntriesMappings = environmentMap;
    }
}
