/*
 * Represents the user_attributes analytics event. Its second value is corporate_user when
 * loggedInToB is true and individual_user otherwise.
 */
package analytics.events;

import app.lifecycle.BaseActionProvider;

public final class UserAttributes extends BaseActionProvider {
    public final boolean loggedInToB;

    public UserAttributes(boolean loggedInToB) {
        super("user_attributes", loggedInToB ? "corporate_user" : "individual_user");
        this.loggedInToB = loggedInToB;
    }

    /**
     * Unlike the fixed events, equality and hashCode depend only on loggedInToB, so instances fall
     * into exactly two equal groups, true and false.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserAttributes)) {
            return false;
        }
        UserAttributes userAttributes = (UserAttributes) obj;
        return this.loggedInToB == userAttributes.loggedInToB;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.loggedInToB);
    }

    @Override
    public final String toString() {
        return "UserAttributes(isLoggedInToB=" + this.loggedInToB + ")";
    }
}
