package app.profile;

import Y.A2_2;

import java.time.LocalDate;

/** Accepts only dates and years that are not in the future. */
public final class DateValidator implements A2_2 {
    /**
     * Shared instance; the class keeps no state, so one instance serves every caller.
     */
    public static final DateValidator INSTANCE = new DateValidator();

    @Override
    public final boolean c(long timestamp) {
        // A timestamp equal to the current millisecond still passes.
        return timestamp <= System.currentTimeMillis();
    }

    @Override
    public final boolean e(int year) {
        return year <= LocalDate.now().getYear();
    }
}
