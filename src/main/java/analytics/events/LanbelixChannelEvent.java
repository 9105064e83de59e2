/*
 * Builds an event keyed "lanbelix_channel" from a login flag, keeping the flag so that equality
 * and hashing depend on it alone.
 */
package analytics.events;

import app.lifecycle.BaseActionProvider;

public final class LanbelixChannelEvent extends BaseActionProvider {
    public final boolean isLoggedIn;

    public LanbelixChannelEvent(boolean isLoggedIn) {
        // The flag becomes text for the base class: true sends "business" and false sends
        // "consumer", so new LanbelixChannelEvent(false) carries "consumer".
        super("lanbelix_channel", isLoggedIn ? "business" : "consumer");
        this.isLoggedIn = isLoggedIn;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LanbelixChannelEvent)) return false;
        LanbelixChannelEvent that = (LanbelixChannelEvent) other;
        return this.isLoggedIn == that.isLoggedIn;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(isLoggedIn);
    }

    @Override
    public final String toString() {
        return "LanbelixChannel(isLoggedIn=" + this.isLoggedIn + ")";
    }
}
