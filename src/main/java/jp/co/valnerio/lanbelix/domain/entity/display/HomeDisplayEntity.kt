package jp.co.valnerio.lanbelix.domain.entity.display

import java.io.Serializable
import java.util.Date

/**
 * ホーム画面の表示に必要な情報
 */
data class HomeDisplayEntity (
        var type: String,
        var studyGraph: StudyGraph,
        var latestListen: LatestListen? = null,
        var latestQuiz: QuizCategoryInfo? = null,
        var studyBooks: List<Thumbnail>,
        var autoTrialExpire: Date? = null,
        var couponExpire: Date? = null,
        val serverTime: Date? = null): Serializable
