/*
 * Builds pie chart objects from a PieChartConfig on demand, with kind choosing what to build. Kind
 * 0 wraps the config's held data set in PieData with percent labels. Kind 1 passes two or three
 * config values to q_2.h0. Any other kind creates and styles the PieDataSet from the config's
 * entries and colors.
 */
package app.chart

import ad.q_2
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.formatter.PercentFormatter
import kotlin.jvm.internal.Lambda

class ChartDataSupplier(
    private val h: PieChartConfig,
    private val kind: Int
) : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val dataSet = h.h.value as PieDataSet
                val pieData = PieData(dataSet)
                pieData.setDrawValues(h.a())
                pieData.setValueFormatter(PercentFormatter())
                return pieData
            }
            1 -> {
                // When h.a() is true, h.c is placed between h.b and h.d; otherwise only h.b and
                // h.d are passed.
                return if (h.a()) {
                    q_2.h0(arrayOf(h.b, h.c, h.d))
                } else {
                    q_2.h0(arrayOf(h.b, h.d))
                }
            }
            else -> {
                val dataSet = PieDataSet(h.a, h.f)
                dataSet.setColors(h.g.value as List<Int>)
                dataSet.valueTextSize = 18f
                // Labels and values both sit outside their slices, and a second leader-line length
                // of zero leaves only the first segment.
                dataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                dataSet.valueLinePart1Length = 0.8f
                dataSet.valueLinePart2Length = 0.0f
                dataSet.valueTextColor = h.e
                dataSet.setValueLineColor(0xFF112233.toInt())
                // Drawing of values follows h.a(), the same flag that kinds 0 and 1 use.
                dataSet.setDrawValues(h.a())
                return dataSet
            }
        }
    }
}
