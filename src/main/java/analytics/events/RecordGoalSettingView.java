/*
 * Defines the analytics event record_goal_setting_view, in the SCREEN category, and shares it as
 * INSTANCE.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class RecordGoalSettingView extends BaseActionProvider {
    public static final RecordGoalSettingView INSTANCE = new RecordGoalSettingView("record_goal_setting_view", EventCategory.SCREEN);

    public RecordGoalSettingView(Object o, Serializable serializable) {
        super(o, serializable);
    }

    /**
     * Every RecordGoalSettingView equals every other one, regardless of constructor arguments,
     * which keeps the constant hashCode below consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecordGoalSettingView)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -1748181393;
    }

    @Override
    public String toString() {
        return "RecordGoalSettingView";
    }
}
