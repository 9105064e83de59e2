package jp.co.valnerio.lanbelix.network.request.quizusage

import com.squareup.moshi.Json

import java.util.Date

import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity

data class PostUserQuizUsageRequestBody(
    @Json(name = "tid") var tid: String,
    @Json(name = "appUuid") var appUuid: String,
    @Json(name = "id") var id: String,
    @Json(name = "alcSkuId") var alcSkuId: String,
    @Json(name = "quizId") var quizId: Int,
    @Json(name = "score") var score: Double,
    @Json(name = "scoreLogined") var scoreLogined: Double,
    @Json(name = "lastUse") var lastUse: Date,
    @Json(name = "lastUseLogined") var lastUseLogined: Date
) {
    /**
     * Copies the entity's fields one to one, in the primary constructor's parameter order (the row
     * keeps tid as uuid, appUuid as memo, id as userId, alcSkuId as category, quizId as count, the
     * two scores as accuracy and speed, the two last uses as createdDate and updatedDate).
     */
    constructor(entity: DBQuizUsageEntity): this(
        entity.uuid,
        entity.memo,
        entity.userId,
        entity.category,
        entity.count,
        entity.accuracy,
        entity.speed,
        entity.createdDate,
        entity.updatedDate
    )
}
