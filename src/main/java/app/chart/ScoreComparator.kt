package app.chart

import app.quiz.MarkSheetExamResultTypeModel

/**
 * Puts a section's part results in part order on the ability chart (kind 0 listening, 1 reading):
 * numbered parts by their number, others after them by name.
 */
class ScoreComparator(val kind: Int) : Comparator<MarkSheetExamResultTypeModel> {
    override fun compare(a: MarkSheetExamResultTypeModel, b: MarkSheetExamResultTypeModel): Int =
        compareValuesBy(a, b, { it.title.toIntOrNull() ?: Int.MAX_VALUE }, { it.title })
}
