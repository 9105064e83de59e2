/*
 * Records one use of a quiz category: course type, item ID, time, mode and options, with the mode
 * drawn from fixed string-backed values.
 */
package jp.co.valnerio.lanbelix.domain.entity.display

import java.io.Serializable
import java.util.Date

/**
 * 利用情報
 */
data class QuizCategoryUsedInfo(

    /** コース種別 */
    var courseType: CourseType,

    /** アイテムID */
    var alcSkuId: String,

    /** 利用日時 */
    var date: Date,

    /** モード */
    var mode: QuizCategoryMode,

    /** オプション */
    var opt: List<String>

) : Serializable {

    enum class QuizCategoryMode(val rawValue: String) {

        /**
         * 復習
         */
        REVIEW("review"),

        /**
         * テンプレート
         */
        TEMPLATE("template"),

        /**
         * レベル別
         */
        LEVEL("level"),

        /**
         * サブカテゴリー別
         */
        SUB_CATEGORY("subCategory"),

        /**
         * 不明
         */
        UNKNOWN("unknown");

        companion object {
            /**
             * Returns the mode whose raw value matches exactly, so an unmatched string such as
             * "Review" gives null rather than UNKNOWN.
             */
            operator fun invoke(rawValue: String) =
                values().firstOrNull { it.rawValue == rawValue }
        }
    }
}
