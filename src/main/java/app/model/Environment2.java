package app.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The server environment the app talks to; AppConfig picks the one whose key is "production".
 */
public enum Environment2 {
    DEVELOP("develop"),
    STAGING("staging"),
    PRODUCTION("production");

    public static final Companion Companion = new Companion();
    public static final List<Environment2> entries = Collections.unmodifiableList(Arrays.asList(values()));

    public final String key;

    Environment2(String key) {
        this.key = key;
    }

    public static final class Companion {
        private Companion() {}
    }
}
