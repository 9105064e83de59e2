/*
 * Header row state for one main quiz category, with a collapsible flag that starts out expanded.
 */
package booktop4

import jp.co.valnerio.lanbelix.domain.entity.QuizCategoryMain

class BookTopQuizHeader(val quizCategoryMain: QuizCategoryMain) {
    var expanded: Boolean = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != BookTopQuizHeader::class.java) return false
        return quizCategoryMain == (other as BookTopQuizHeader).quizCategoryMain && expanded == other.expanded
    }

    /**
     * The hash ignores expanded, so toggling it keeps the hash stable while equals still tells the
     * two states apart.
     */
    override fun hashCode(): Int = quizCategoryMain.hashCode()
}
