/*
 * Defines the analytics event record_goal_setting_tap, in the TAP category, and shares it as
 * INSTANCE.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class RecordGoalSettingTap extends BaseActionProvider {
    public static final RecordGoalSettingTap INSTANCE = new RecordGoalSettingTap("record_goal_setting_tap", EventCategory.TAP);

    public RecordGoalSettingTap(Object o, Serializable serializable) {
        super(o, serializable);
    }

    /**
     * Every RecordGoalSettingTap equals every other one, regardless of constructor arguments,
     * which keeps the constant hashCode consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecordGoalSettingTap)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -56395111;
    }

    @Override
    public String toString() {
        return "RecordGoalSettingTap";
    }
}
