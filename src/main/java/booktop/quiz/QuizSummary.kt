package booktop.quiz

import jp.co.valnerio.lanbelix.domain.entity.QuizCategoryMain
import jp.co.valnerio.lanbelix.domain.entity.QuizProgress

/** What the book top's quiz panel and category rows show of a book's quizzes. */
object QuizSummary {
    /** The label of a quiz format, as its format code (for example "T2-2"). */
    @JvmStatic
    fun formatLabel(format: String): String = format

    /** The counts of every main category added up, as QuizCategoryMain adds up its sub categories. */
    @JvmStatic
    fun progress(mainCategories: List<QuizCategoryMain>): QuizProgress {
        val progress = QuizProgress(0, 0, 0, 0)
        for (category in mainCategories) {
            val p = category.quizProgress
            progress.correct += p.correct
            progress.wrong += p.wrong
            progress.notTried += p.notTried
            progress.forbidden += p.forbidden
        }
        return progress
    }
}

/** The share of correct answers among all questions, as a whole percent; 0 when there are none. */
fun QuizProgress.percent(): Int =
    if (totalIncludeNoRights > 0) correct * 100 / totalIncludeNoRights else 0
