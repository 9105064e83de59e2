/*
 * At class load, builds a table indexed by Mode ordinal that gives ordinal 2 the label 1 and
 * ordinal 1 the label 2, while the other entries stay 0.
 */
package analytics.events;

import env.EnvironmentType;

import model.Mode;

public abstract class SwitchMapHolder {
    // Maps enum ordinals to the case labels used by switch statements
    public static final int[] $SwitchMap$model$Mode;

    static {
        // Needs at least three Mode constants, or the writes below go out of range. Each write is
        // guarded, so a NoSuchFieldError leaves that entry 0.
        int[] mapping = new int[Mode.values().length];
        try {
            EnvironmentType environment = Mode.environment;
            mapping[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            EnvironmentType environment = Mode.environment;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$model$Mode = mapping;
    }
}
