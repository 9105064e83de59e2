/*
 * Lookup table filled once at class load. The array is sized to the enum's value count, and each
 * listed constant's ordinal slot gets a case number from 1 to 5, so ordinals with no entry stay 0.
 */
package app.apitest;

import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType;

// Maps each subscription type's ordinal to its switch case index.
public abstract class SubscriptionTypeMap {

    public static final int[] $SwitchMap$jp$co$alc$lanbelix$domain$entity$display$SubscriptionType;

    static {
        int[] mapping = new int[SubscriptionType.values().length];
        // Each entry has its own guard: a constant missing from the enum at run time raises
        // NoSuchFieldError, which is swallowed. That leaves its slot 0 while the other entries
        // still fill.
        try {
            mapping[SubscriptionType.TRIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SubscriptionType.AUTO_TRIAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SubscriptionType.SUBSCRIPTION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SubscriptionType.FREE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SubscriptionType.COUPON.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$jp$co$alc$lanbelix$domain$entity$display$SubscriptionType = mapping;
    }
}
