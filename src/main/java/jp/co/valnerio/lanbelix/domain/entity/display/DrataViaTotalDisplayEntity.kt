package jp.co.valnerio.lanbelix.domain.entity.display

/**
 *
 *  勉強レポート ヘッダー
 *
 */
data class DrataViaTotalDisplayEntity(
    var type: SubscriptionType,
    var totalStudyMinuteTime: Int,
    var runningStudyDays: Int,
    var totalStudyDays: Int
)
