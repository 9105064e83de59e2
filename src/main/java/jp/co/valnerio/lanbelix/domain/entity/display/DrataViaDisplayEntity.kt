package jp.co.valnerio.lanbelix.domain.entity.display

/**
 *
 *  勉強レポート 週・月・年
 *
 */
data class DrataViaDisplayEntity(
    var type: String,
    var page: Int,
    var startDate: String,
    var endDate: String,
    var studyGraph: StudyGraph,
    var totalStudyMinuteTimeLastWeek: Int,
    var correctRateLastWeek: Int
)
