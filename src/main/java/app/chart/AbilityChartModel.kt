/*
 * Builds the labels and values for a radar chart of per-part correct rates. Each constructor fills
 * radarEntries and then assigns activityTexts, so a label and its value share one index. The
 * no-argument constructor uses fixed sample labels with random values. The second keeps every key
 * of commonAbility in map order, with null scores where results has no match. The third merges
 * listening results and then reading results, sorts each group, and keeps only entries that have a
 * correct rate. The list helper turns one result map into unsorted models with no description.
 */
package app.chart

import android.graphics.Typeface
import app.quiz.MarkSheetExamResultTypeModel
import app.quiz.ReadingPartResult
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.data.RadarEntry
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.ExamStepType
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetCommonItem
import kotlin.math.floor

class AbilityChartModel {

    var labelSize = 15f

    /**
     * Evaluated on first access, which comes after a constructor has assigned activityTexts; a
     * later reassignment of activityTexts is not seen through it.
     */
    val lazyLabels = lazy { activityTexts }

    val chartSize = 32f

    val entries = ArrayList<MarkSheetExamResultTypeModel>()

    val animationDuration = 120

    val easing: Easing.EasingFunction = Easing.EaseInOutQuad

    var typeface: Typeface = Typeface.DEFAULT

    val maxValue = 100f

    val stepSize = 20f

    val axisCount = 6

    val radarEntries = ArrayList<RadarEntry>()

    var fillColor = R.color.mark_sheet_chart_bg

    var lineColor = R.color.mark_sheet_chart_line

    val drawValues: Boolean = true

    val scoreLabel = "点数"

    /**
     * Every constructor assigns this with one label per radarEntries item, in the same order;
     * ActivityTextFormatter reads it directly.
     */
    lateinit var activityTexts: Array<String>

    // Placeholder labels with random scores
    constructor() {
        activityTexts = arrayOf(
            "part1,67%,(4/6問)",
            "part2,67%,(4/6問)",
            "part3,67%,(4/6問)",
            "part4,67%,(4/6問)",
            "part5,67%,(4/6問)",
            "part6,67%,(4/6問)",
            "part7,67%,(4/6問)"
        )
        // One random value per label keeps radarEntries the same length as activityTexts.
        repeat(activityTexts.size) {
            // Math.random() is in [0, 1), so the result is a whole number from 0 to 99; for
            // example, 0.673 times 100 is 67.3, which floors to 67.
            val value = floor((Math.random() * maxValue).toFloat()) + 0.0f
            radarEntries.add(RadarEntry(value))
        }
    }

    constructor(type: ExamStepType, commonAbility: Map<String, MarkSheetCommonItem>, results: LinkedHashMap<String, ReadingPartResult>?) {
        val list = ArrayList<MarkSheetExamResultTypeModel>()
        // Iterating commonAbility rather than results drops keys found only in results, while keys
        // missing from results still get an entry.
        commonAbility.forEach { (k, v) ->
            val item = results?.get(k)
            if (item != null) {
                list.add(
                    MarkSheetExamResultTypeModel(
                        type,
                        k,
                        v.description,
                        item.scoreRate,
                        item.correctCount,
                        item.perfectScore
                    )
                )
            } else {
                // A model with null rate, count and full score keeps this axis in the chart even
                // without a result.
                list.add(
                    MarkSheetExamResultTypeModel(
                        type,
                        k,
                        v.description,
                        null,
                        null,
                        null
                    )
                )
            }
        }
        entries.addAll(list)

        // Each entry adds its RadarEntry in the same pass that produces its label, so the two
        // lists stay aligned.
        val labels = entries.map {
            radarEntries.add(RadarEntry(it.getCorrectRateFloor()))
            it.title
        }

        activityTexts = labels.toTypedArray()
    }

    constructor(
        listeningResults: LinkedHashMap<String, ReadingPartResult>?,
        readingResults: LinkedHashMap<String, ReadingPartResult>?
    ) {
        val listeningList = list(ExamStepType.LISTENING, listeningResults)
        val readingList = list(ExamStepType.READING, readingResults)
        // The size checks skip sorting for empty or single-item lists; the two groups get
        // ScoreComparator with 0 and 1 respectively.
        if (listeningList.size > 1) {
            listeningList.sortWith(ScoreComparator(0))
        }
        if (readingList.size > 1) {
            readingList.sortWith(ScoreComparator(1))
        }
        // Listening entries come before reading entries, and each group keeps its own sorted
        // order.
        entries.addAll(listeningList)
        entries.addAll(readingList)

        // Entries without a correct rate get neither a radar point nor a label, but entries still
        // holds them, so entries can be longer than radarEntries.
        val labels = entries.filter { it.correctRate != null }.map {
            radarEntries.add(RadarEntry(it.getCorrectRateFloor()))
            it.formatTitleWithRate()
        }

        activityTexts = labels.toTypedArray()
    }

    companion object {
        @JvmStatic
        fun list(examType: ExamStepType, results: LinkedHashMap<String, ReadingPartResult>?): ArrayList<MarkSheetExamResultTypeModel> {
            val entries = ArrayList<MarkSheetExamResultTypeModel>()
            // A null map yields an empty list; otherwise there is one model per key, in the map's
            // insertion order.
            results?.forEach { entry ->
                val resultDto = entry.value
                entries.add(
                    MarkSheetExamResultTypeModel(
                        examType,
                        entry.key,
                        null,
                        resultDto.scoreRate,
                        resultDto.correctCount,
                        resultDto.perfectScore
                    )
                )
            }
            return entries
        }
    }
}
