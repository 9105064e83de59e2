/*
 * Holds one mark-sheet exam result for a SKU and subtitle code: mutable totals, plus per-part,
 * per-section, answer and mark tables of ReadingPartResult kept in insertion order.
 * formatTotalTime builds styled text from the section table alone.
 */
package app.quiz

import android.text.Spanned
import androidx.core.text.HtmlCompat
import java.util.concurrent.TimeUnit

data class MarkSheetExamResult(
    val alcSkuId: String,
    val subtitleUniqueCode: String
) {
    var answerCount: Int = 0
    var timeSpentSeconds: Int = 0
    var scoreRate: Double = 0.0
    val overallResult = ReadingPartResult()
    val partResultMap: LinkedHashMap<String, ReadingPartResult> = LinkedHashMap<String, ReadingPartResult>()
    val sectionResult: ReadingPartResult = ReadingPartResult()
    val sectionResults: LinkedHashMap<String, ReadingPartResult> = LinkedHashMap<String, ReadingPartResult>()
    val answerMap: LinkedHashMap<String, ReadingPartResult> = LinkedHashMap<String, ReadingPartResult>()
    val markMap: LinkedHashMap<String, ReadingPartResult> = LinkedHashMap<String, ReadingPartResult>()
    fun formatTotalTime(): Spanned {
        // Sums timeSpentSeconds over sectionResults only, not this object's own timeSpentSeconds;
        // an empty table gives zero, shown as 0分0秒.
        val totalDuration = sectionResults.values.map { it.timeSpentSeconds.toLong() }.fold(0L) { acc, seconds -> acc + seconds }
        val totalMinutes = TimeUnit.SECONDS.toMinutes(totalDuration)

        val formattedTime: Spanned
        // Splits the total into whole minutes and leftover seconds, each wrapped in two big tags;
        // for example, 125 seconds gives 2 minutes and 125 - 120 = 5 seconds.
        formattedTime = HtmlCompat.fromHtml(java.lang.String.format("<big><big>%d</big></big>分<big><big>%d</big></big>秒", totalMinutes, totalDuration - TimeUnit.MINUTES.toSeconds(totalMinutes)), 63)
        return formattedTime
    }
}
