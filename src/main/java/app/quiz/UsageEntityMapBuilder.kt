/*
 * Converts stored usage entities into a map from quizId to a TmpUsageEntityBuilder for that quiz,
 * after turning each entity into a TmpQuizUsageEntity with getTmpStruct. A null list yields an
 * empty map. When two entities share a quizId, associateBy keeps the later one.
 */
package app.quiz

import jp.co.valnerio.lanbelix.domain.entity.TmpQuizUsageEntity
import jp.co.valnerio.lanbelix.entity.getTmpStruct
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity

internal object UsageEntityMapBuilder:
    ((List<DBQuizUsageEntity>?, String, String) ->
        Map<Int, TmpUsageEntityBuilder>) {

    override fun invoke(
        dbEntity: List<DBQuizUsageEntity>?,
        alcSkuId: String,
        lanbelixUserId: String
    ): Map<Int, TmpUsageEntityBuilder> {
        val tmpEntity: List<TmpQuizUsageEntity> = dbEntity?.map {
            it.getTmpStruct()
        }?.toMutableList() ?: arrayListOf()

        val tmpItemsMap  = tmpEntity.associateBy {
            it.quizId
        }
        return tmpItemsMap.mapValues {
            TmpUsageEntityBuilder(alcSkuId, it.value, lanbelixUserId)
        }
    }
}
