package jp.co.valnerio.lanbelix.domain.entity.display

import jp.co.valnerio.lanbelix.domain.entity.QuizProgress
import java.io.Serializable
import java.util.Date

/**
 * クイズカテゴリ情報
 */
data class QuizCategoryInfo(
    /** アイテムID */
    var alcSkuId: String,

    /** サムネイル */
    var thumbnail: Thumbnail,

    /** 書籍名 */
    var bookTitle: String,

    /** カテゴリ(大カテゴリ) */
    var categoryMain: String,

    /** カテゴリ(小カテゴリ) */
    var categorySub: String,

    /** コース */
    var course: String,

    /** フォーマット */
    var format: String,

    /** クイズカテゴリー */
    var quizCategory: List<String>,

    /** レベル */
    var level: List<String>,

    /** 進捗状況 */
    var progress: QuizProgress,

    /** 最終学習日 */
    var lastStudyTime: String,

    /** 最終学習日(Date型) */
    var lastStudyTimeOrg: Date,

    /** 利用情報 */
    var usedInfo: QuizCategoryUsedInfo

) : Serializable
