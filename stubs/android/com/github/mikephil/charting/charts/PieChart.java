// Stand-in for MPAndroidChart (see animation/Easing.java).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.renderer.PieChartRenderer;

/**
 * This stub extends Chart directly; MPAndroidChart's PieChart extends PieRadarChartBase.
 */
public class PieChart extends Chart {
    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
    }
}
