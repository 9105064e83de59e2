/*
 * Groups quiz category entries with their subscription, course and view type for display; the view
 * type can be parsed from a raw string.
 */
package jp.co.valnerio.lanbelix.domain.entity.display

/**
 * クイズ一覧情報
 */
data class QuizListDisplayEntity(

    /** 購読種別 */
    var type: SubscriptionType,

    /** コース種別 */
    var courseType: CourseType,

    /** 表示種別 */
    var viewType: QuizListViewType,

    /** クイズ一覧 */
    var quizList: List<QuizCategoryInfo>
) {
    enum class QuizListViewType(val rawValue: String) {

        /**
         * 復習用クイズ
         */
        review("review");

        companion object {
            /**
             * Exact match only; any other string yields null.
             */
            operator fun invoke(rawValue: String) =
                values().firstOrNull { it.rawValue == rawValue }
        }
    }
}
