// Stand-in for MPAndroidChart (see animation/Easing.java).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.XAxisRendererRadarChart;

public class RadarChart extends Chart {
    protected XAxisRenderer mXAxisRenderer;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        // Leaves mRenderer null, where MPAndroidChart's RadarChart also sets a radar data renderer
        // here.
        super.init();
        mXAxisRenderer = new XAxisRendererRadarChart(mViewPortHandler, mXAxis, this);
    }
}
