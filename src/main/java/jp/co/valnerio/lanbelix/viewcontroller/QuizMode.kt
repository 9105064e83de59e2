package jp.co.valnerio.lanbelix.viewcontroller

import jp.co.valnerio.lanbelix.domain.entity.display.QuizCategoryUsedInfo.QuizCategoryMode

/**
 * Which quizzes QuizActivity loads. value names the mode in the analytics events; mode is the
 * category usage it records (the recommended mix belongs to no category).
 */
enum class QuizMode(val value: String, val mode: QuizCategoryMode) {
    RECOMMEND("recommend", QuizCategoryMode.UNKNOWN),
    UNLEARNED("unlearned", QuizCategoryMode.SUB_CATEGORY),
    LEARNED("learned", QuizCategoryMode.SUB_CATEGORY),
    CATEGORY("category", QuizCategoryMode.SUB_CATEGORY),
    TEMPLATE("template", QuizCategoryMode.TEMPLATE),
    LEVEL("level", QuizCategoryMode.LEVEL),
    REVIEW("review", QuizCategoryMode.REVIEW),
    /** The course quiz (CourseQuizActivity), which loads its unit's quizzes itself. */
    COURSE("course", QuizCategoryMode.UNKNOWN)
}
