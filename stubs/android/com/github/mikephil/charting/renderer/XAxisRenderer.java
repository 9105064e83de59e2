// Stand-in for MPAndroidChart (see animation/Easing.java).
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;

    /**
     * Takes no transformer, unlike MPAndroidChart's three-argument constructor.
     */
    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis) {
        this.mViewPortHandler = viewPortHandler;
        this.mXAxis = xAxis;
    }
}
