/*
 * Defines the analytics event marksheet_result_analysis_view, in the SCREEN category, and shares
 * it as INSTANCE.
 */
package analytics.events;

import java.io.Serializable;

import app.lifecycle.BaseActionProvider;

public final class MarkSheetResultAnalysisView extends BaseActionProvider {
    public static final MarkSheetResultAnalysisView INSTANCE = new MarkSheetResultAnalysisView("marksheet_result_analysis_view", EventCategory.SCREEN);

    public MarkSheetResultAnalysisView(Object o, Serializable serializable) {
        super(o, serializable);
    }

    /**
     * Every MarkSheetResultAnalysisView equals every other one, regardless of constructor
     * arguments, which keeps the constant hashCode below consistent with equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MarkSheetResultAnalysisView)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 729320206;
    }

    @Override
    public String toString() {
        return "MarkSheetResultAnalysisView";
    }
}
