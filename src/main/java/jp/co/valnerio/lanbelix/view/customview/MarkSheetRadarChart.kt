/*
 * A radar chart whose X-axis labels are drawn by RadarXAxisRenderer, which is set right after the
 * library's own initialisation so it replaces the default renderer.
 */
package jp.co.valnerio.lanbelix.view.customview

import android.content.Context
import android.util.AttributeSet
import app.player.ui.RadarXAxisRenderer
import com.github.mikephil.charting.charts.RadarChart

class MarkSheetRadarChart constructor(context: Context, attrs: AttributeSet) : RadarChart(context, attrs) {

    /**
     * 初期化時にX軸のレンダラーを差し替える
     */
    override fun init() {
        super.init()
        mXAxisRenderer = RadarXAxisRenderer(mViewPortHandler, mXAxis, this)
    }
}
