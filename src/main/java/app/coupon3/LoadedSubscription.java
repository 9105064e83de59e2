/*
 * Coupon state carrying a loaded subscription type, with value equality on that type.
 */
package app.coupon3;

import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType;

public final class LoadedSubscription extends CouponState {
    public final SubscriptionType type;

    public LoadedSubscription(SubscriptionType type) {

        this.type = type;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof LoadedSubscription) {
                SubscriptionType otherType = ((LoadedSubscription) other).type;
                // SubscriptionType is an enum, so identity comparison matches value comparison.
                // Two states with null types also compare equal.
                return this.type == otherType;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // A null type throws NullPointerException here.
        return this.type.hashCode();
    }

    @Override
    public final String toString() {
        return "Loaded(type=" + this.type + ")";
    }
}
