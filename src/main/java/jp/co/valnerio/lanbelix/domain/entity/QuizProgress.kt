/*
 * Tallies quiz outcomes in four mutable counts and sums them.
 */
package jp.co.valnerio.lanbelix.domain.entity

import java.io.Serializable

data class QuizProgress(var correct: Int, var wrong: Int, var notTried: Int, var forbidden: Int) :
        Serializable {

    val totalIncludeNoRights: Int
        get() = correct + wrong + notTried + forbidden

    /**
     * Leaves out forbidden, e.g. 3+1+2+4 gives 6.
     */
    val totalWithRights: Int
        get() = correct + wrong + notTried

}
