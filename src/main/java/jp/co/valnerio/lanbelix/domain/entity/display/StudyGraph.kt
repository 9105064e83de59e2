package jp.co.valnerio.lanbelix.domain.entity.display

import java.io.Serializable

/**
 * 学習グラフデータ
 */
data class StudyGraph(

    /** 目標学習時間(分) */
    var planMin: Int?,

    /** 学習履歴 */
    var history: List<StudyGraphHistory>

) : Serializable
