/*
 * Top of the progress tree: holds main categories and adds their already summed counts into one
 * total.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class QuizInfo(
        var mainCategories: List<QuizCategoryMain>
) {
    /**
     * Rebuilt on each read; for example, two main categories with 5 and 2 wrong give 7 wrong.
     */
    val totalQuizProgress: QuizProgress
        get() {
            // Starts as a fresh object, so an empty mainCategories list gives zero for every
            // count.
            val quizProgress = QuizProgress(0, 0, 0, 0)
            var correct = 0
            // Each loop reads the main category getter again, so every counter re-sums all sub
            // categories.
            for (mainCategory in this.mainCategories) {
                correct += mainCategory.quizProgress.correct
            }
            quizProgress.correct = correct

            var wrong = 0
            for (mainCategory in this.mainCategories) {
                wrong += mainCategory.quizProgress.wrong
            }
            quizProgress.wrong = wrong

            var notTried = 0
            for (mainCategory in this.mainCategories) {
                notTried += mainCategory.quizProgress.notTried
            }
            quizProgress.notTried = notTried

            var forbidden = 0
            for (mainCategory in this.mainCategories) {
                forbidden += mainCategory.quizProgress.forbidden
            }
            quizProgress.forbidden = forbidden

            return quizProgress
        }
}
