/*
 * Pairs an optional latest quiz category, null by default, with the main category list; not
 * Serializable.
 */
package jp.co.valnerio.lanbelix.domain.entity.display

import jp.co.valnerio.lanbelix.domain.entity.QuizCategoryMain

data class Quiz(
        var latestQuiz: QuizCategoryInfo? = null,
        var mainCategories: List<QuizCategoryMain>)
