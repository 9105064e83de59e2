package app.player.ui

import com.github.mikephil.charting.charts.RadarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRendererRadarChart
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * The X axis renderer MarkSheetRadarChart puts in place of the radar chart's default one.
 */
class RadarXAxisRenderer(
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    chart: RadarChart,
) : XAxisRendererRadarChart(viewPortHandler, xAxis, chart)
