/*
 * Wraps a boolean as an event keyed "is_lanbelix_plus_user", passing it to the base class as the
 * text "true" or "false" and keeping the raw flag for equality, hashing and toString.
 */
package analytics.events;

import app.lifecycle.BaseActionProvider;

public final class IsLanbelixPlusUserEvent extends BaseActionProvider {
    public final boolean isLanbelixPlusUser;

    public IsLanbelixPlusUserEvent(boolean isLanbelixPlusUser) {
        super("is_lanbelix_plus_user", isLanbelixPlusUser ? "true" : "false");
        this.isLanbelixPlusUser = isLanbelixPlusUser;
    }

    /**
     * Equal exactly when the flags match, so only two distinct values exist; two events built with
     * true are equal.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof IsLanbelixPlusUserEvent)) return false;
        IsLanbelixPlusUserEvent that = (IsLanbelixPlusUserEvent) other;
        return this.isLanbelixPlusUser == that.isLanbelixPlusUser;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(isLanbelixPlusUser);
    }

    @Override
    public final String toString() {
        return "IsLanbelixPlusUser(isLanbelixPlusUser=" + this.isLanbelixPlusUser + ")";
    }
}
