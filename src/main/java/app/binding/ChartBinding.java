/*
 * View binding for a chart screen with three radar charts and three panels, plus labels, a divider
 * and a legend area under one ConstraintLayout root. All references are final and set once by the
 * constructor. getRoot returns that root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import jp.co.valnerio.lanbelix.view.customview.MarkSheetRadarChart;

public final class ChartBinding implements androidx.viewbinding.ViewBinding {

    public final ConstraintLayout root;


    public final ConstraintLayout firstPanel;

    public final ConstraintLayout secondPanel;


    public final View divider;


    public final LinearLayout legendPanel;


    public final LinearLayout legendRow;


    public final ConstraintLayout thirdPanel;


    /**
     * radarChart, secondRadarChart and thirdRadarChart share one type, so only the constructor's
     * argument order decides which chart each field holds.
     */
    public final MarkSheetRadarChart radarChart;

    public final MarkSheetRadarChart secondRadarChart;

    public final MarkSheetRadarChart thirdRadarChart;

    public final TextView firstLabel;

    public final TextView secondLabel;

    public final TextView thirdLabel;


    public final TextView titleText;

    public final TextView unitText;

    public final TextView valueText;

    /**
     * Each argument is assigned to the field of the same name, so callers must follow this
     * parameter order, not the order the fields are declared in. Many arguments share a type
     * (TextView, ConstraintLayout, LinearLayout, MarkSheetRadarChart), so passing two of them in
     * swapped positions still compiles.
     */
    public ChartBinding(
            ConstraintLayout root, TextView titleText, MarkSheetRadarChart radarChart,
            TextView valueText, TextView unitText, ConstraintLayout firstPanel,
            TextView firstLabel, View divider, TextView secondLabel, TextView thirdLabel,
            ConstraintLayout secondPanel, ConstraintLayout thirdPanel, LinearLayout legendPanel,
            MarkSheetRadarChart secondRadarChart, LinearLayout legendRow,
            MarkSheetRadarChart thirdRadarChart
    ) {
        this.root = root;
        this.titleText = titleText;
        this.radarChart = radarChart;
        this.valueText = valueText;
        this.unitText = unitText;
        this.firstPanel = firstPanel;
        this.firstLabel = firstLabel;
        this.divider = divider;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.secondPanel = secondPanel;
        this.thirdPanel = thirdPanel;
        this.legendPanel = legendPanel;
        this.secondRadarChart = secondRadarChart;
        this.legendRow = legendRow;
        this.thirdRadarChart = thirdRadarChart;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

}
