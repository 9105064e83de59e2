/*
 * Converts a repository JSON quiz entity into a DBQuizEntity by delegating to the imported invoke
 * operator called on DBQuizEntity.
 */
package app.quiz

import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import jp.co.valnerio.lanbelix.entity.invoke
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity

object QuizEntityMapper : Function1<RepositoryJson.StructQuizEntityJson, DBQuizEntity> {
    override fun invoke(entity: RepositoryJson.StructQuizEntityJson): DBQuizEntity {
        return DBQuizEntity.invoke(entity)
    }
}
