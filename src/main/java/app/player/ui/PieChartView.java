/*
 * PieChart whose init replaces the renderer with a PieEntryLabelRenderer that has an empty label.
 */
package app.player.ui;

import android.content.Context;

import com.github.mikephil.charting.charts.PieChart;

public final class PieChartView extends PieChart {
    @Override
    public final void init() {
        super.init();
        PieEntryLabelRenderer renderer =
                new PieEntryLabelRenderer(this, this.mAnimator, this.mViewPortHandler);
        renderer.label = "";
        this.mRenderer = renderer;
    }

    public PieChartView(Context context) {
        super(context);
    }
}
