/*
 * Records an event keyed "subscribed" whose text is "true" only when the given type is
 * SubscriptionType.SUBSCRIPTION, and "false" for any other type, including null.
 */
package analytics.events;

import app.lifecycle.BaseActionProvider;

import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType;

public final class SubscriptionEvent extends BaseActionProvider {
    public final SubscriptionType subscriptionType;

    public SubscriptionEvent(SubscriptionType type) {
        super("subscribed", String.valueOf(type == SubscriptionType.SUBSCRIPTION));
        this.subscriptionType = type;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SubscriptionEvent)) return false;
        return this.subscriptionType == ((SubscriptionEvent) other).subscriptionType;
    }

    /**
     * Requires a non-null subscriptionType, because a null one makes this throw
     * NullPointerException.
     */
    @Override
    public final int hashCode() {
        return subscriptionType.hashCode();
    }

    @Override
    public final String toString() {
        return "Subscription(subscriptionType=" + this.subscriptionType + ")";
    }
}
