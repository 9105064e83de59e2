/*
 * Holds one shared event keyed "lanbelix_plus_coupon_start", paired with the current UTC date as
 * uuuu/MM/dd text that is computed once when the class initializes.
 */
package analytics.events;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import app.lifecycle.BaseActionProvider;

public final class LanbelixPlusCouponStartEvent extends BaseActionProvider {
    public static final LanbelixPlusCouponStartEvent EVENT;

    static {
        ZoneOffset zoneOffset = ZoneOffset.UTC;
        // The date is taken only at class load, so a process still running after UTC midnight
        // keeps the earlier day.
        LocalDate now = LocalDate.now(zoneOffset);
        String format = DateTimeFormatter.ofPattern("uuuu/MM/dd").withZone(zoneOffset).format(now);
        EVENT = new LanbelixPlusCouponStartEvent("lanbelix_plus_coupon_start", format);
    }

    public LanbelixPlusCouponStartEvent(Object payload, Serializable host) {
        super(payload, host);
    }

    /**
     * Ignores the stored date, so any two instances are equal, even ones built with different
     * arguments, and they all hash to one constant.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof LanbelixPlusCouponStartEvent;
    }

    @Override
    public final int hashCode() {
        return 1210586836;
    }

    @Override
    public final String toString() {
        return "LanbelixPlusCouponStart";
    }
}
