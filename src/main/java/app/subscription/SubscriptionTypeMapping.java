/*
 * Builds a table at class load that maps each SubscriptionType ordinal to a small case number, for
 * use by switch statements over that enum.
 */
package app.subscription;

import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType;

public abstract class SubscriptionTypeMapping {
    // Switch case index for each SubscriptionType constant
    public static final int[] $SwitchMap$jp$co$alc$lanbelix$domain$entity$display$SubscriptionType;

    static {
        int[] mapping = new int[SubscriptionType.values().length];
        // Catching NoSuchFieldError lets initialization finish if a constant is absent from the
        // enum at runtime. That constant's slot then stays 0, like any unlisted constant, and so
        // matches no case.
        try {
            mapping[SubscriptionType.TRIAL.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[SubscriptionType.SUBSCRIPTION.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[SubscriptionType.AUTO_TRIAL.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[SubscriptionType.COUPON.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$jp$co$alc$lanbelix$domain$entity$display$SubscriptionType = mapping;
    }
}
