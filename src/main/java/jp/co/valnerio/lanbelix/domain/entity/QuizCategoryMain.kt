/*
 * Groups sub categories under one name and derives combined progress by summing each sub
 * category's counters whenever it is read.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class QuizCategoryMain(
        var name: String,
        var categoriesSub: List<QuizCategorySub>
) {
    /**
     * Built fresh on every access, so edits to categoriesSub or their progress show at once; an
     * empty list yields all four counts as zero.
     */
    val quizProgress: QuizProgress
        get() {
            val quizProgress = QuizProgress(0, 0, 0, 0)

            var correct = 0
            // Each counter gets its own pass; for example, sub categories with 3 and 4 correct
            // give 7.
            for (category in categoriesSub) {
                correct += category.quizProgress.correct
            }
            quizProgress.correct = correct

            var wrong = 0
            for (category in categoriesSub) {
                wrong += category.quizProgress.wrong
            }
            quizProgress.wrong = wrong

            var notTried = 0
            for (category in categoriesSub) {
                notTried += category.quizProgress.notTried
            }
            quizProgress.notTried = notTried

            var forbidden = 0
            for (category in categoriesSub) {
                forbidden += category.quizProgress.forbidden
            }
            quizProgress.forbidden = forbidden

            return quizProgress
        }
}
