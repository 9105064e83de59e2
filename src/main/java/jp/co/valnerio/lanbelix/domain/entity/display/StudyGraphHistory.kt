/*
 * One dated entry of study minutes with quiz correct and wrong counts.
 */
package jp.co.valnerio.lanbelix.domain.entity.display

import java.io.Serializable
import java.util.Date

data class StudyGraphHistory(
    var date: String,
    var dateOrg: Date,
    var min: Int,
    var quizCorrect: Int,
    var quizWrong: Int,
    var isToday: Boolean?,
) : Serializable
