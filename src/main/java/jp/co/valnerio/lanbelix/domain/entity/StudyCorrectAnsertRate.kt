/*
 * Records the correct and wrong counts for one quiz on a date.
 */
package jp.co.valnerio.lanbelix.domain.entity

import java.util.Date

data class StudyCorrectAnsertRate(
    var date: Date,
    var alcSkuId: String,
    var quizid: String,
    var correct: Int,
    var wrong: Int
)
