/*
 * Defines the analytics event record_view, in the SCREEN category, and shares it as INSTANCE.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class RecordView extends BaseActionProvider {
    public static final RecordView INSTANCE = new RecordView("record_view", EventCategory.SCREEN);

    public RecordView(Object o, Serializable serializable) {
        super(o, serializable);
    }

    /**
     * All RecordView objects compare equal whatever they were built with, matching the constant
     * hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecordView)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -289291688;
    }

    @Override
    public String toString() {
        return "RecordView";
    }
}
