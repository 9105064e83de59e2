// Stand-in for MPAndroidChart (see animation/Easing.java).
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Lacks the renderAxisLabels override that MPAndroidChart's class has.
 */
public class XAxisRendererRadarChart extends XAxisRenderer {
    protected final RadarChart mChart;

    public XAxisRendererRadarChart(ViewPortHandler viewPortHandler, XAxis xAxis, RadarChart chart) {
        super(viewPortHandler, xAxis);
        this.mChart = chart;
    }
}
