/*
 * Function object that holds a SKU, one TmpQuizUsageEntity and a user id. For each quiz entity
 * JSON passed in, it builds a DBQuizUsageEntity through the imported DBQuizUsageEntity.invoke.
 */
package app.quiz

import jp.co.valnerio.lanbelix.domain.entity.TmpQuizUsageEntity
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import jp.co.valnerio.lanbelix.entity.invoke
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity

internal class TmpUsageEntityBuilder(
    private val alcSkuId: String,
    private val entity: TmpQuizUsageEntity,
    private val lanbelixUserId: String
):
    ((RepositoryJson.StructQuizEntityJson) -> DBQuizUsageEntity) {

    override fun invoke(
        struct: RepositoryJson.StructQuizEntityJson
    ): DBQuizUsageEntity {
        return DBQuizUsageEntity.invoke(
            alcSkuId, struct, entity, lanbelixUserId)
    }
}
