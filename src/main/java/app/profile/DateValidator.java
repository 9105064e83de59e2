package app.profile;

import androidx.compose.material3.SelectableDates;

import java.time.LocalDate;

/** Accepts only dates and years that are not in the future. */
public final class DateValidator implements SelectableDates {
    /**
     * Shared instance; the class keeps no state, so one instance serves every caller.
     */
    public static final DateValidator INSTANCE = new DateValidator();

    @Override
    public final boolean isSelectableDate(long timestamp) {
        // A timestamp equal to the current millisecond still passes.
        return timestamp <= System.currentTimeMillis();
    }

    @Override
    public final boolean isSelectableYear(int year) {
        return year <= LocalDate.now().getYear();
    }
}
