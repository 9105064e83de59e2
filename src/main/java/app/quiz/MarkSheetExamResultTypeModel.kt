/*
 * Describes one exam step type's result. formatTitleWithRate returns the bare title when
 * correctRate is null; otherwise rate 87.5 with 7 of 8 gives "Part1,87%,(7/8問)" from the floored
 * rate.
 */
package app.quiz

import jp.co.valnerio.lanbelix.domain.entity.ExamStepType

data class MarkSheetExamResultTypeModel(
    val type: ExamStepType,
    val title: String,
    val description: String?,
    val correctRate: Double?,
    val correctCount: Int?,
    val itemCount: Int?
) {
    fun formatTitleWithRate(): String {
        return if (correctRate != null) {
            "${title},${getCorrectRateFloor().toInt()}%,(${correctCount}/${itemCount}問)"
        } else {
            title
        }
    }

    fun getCorrectRateFloor(): Float {
        return correctRate?.let {
            Math.floor(it).toFloat()
        } ?: 0.0f
    }
}
