/*
 * Pairs a sub category name and progress with optional format and last study time.
 */
package jp.co.valnerio.lanbelix.domain.entity

import java.util.Date

data class QuizCategorySub(
        var name: String,
        var quizProgress: QuizProgress,
        var format: String = "",
        var lastStudyTime: String? = null,
        var lastStudyTimeOrg: Date? = null
)
