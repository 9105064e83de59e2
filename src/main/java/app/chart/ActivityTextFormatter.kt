/*
 * Turns an axis value into its label: the truncated value modulo the label count picks the index,
 * so 8.0 with 7 labels gives index 1.
 */
package app.chart

import com.github.mikephil.charting.formatter.ValueFormatter

class ActivityTextFormatter(
    private val model: AbilityChartModel
) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        val texts = model.activityTexts
        return texts[(value.toInt()) % texts.size]
    }
}
