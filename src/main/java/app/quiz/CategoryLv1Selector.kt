/*
 * Stateless function object returning a quiz entity's categoryLv1 string, usable as a selector
 * lambda.
 */
package app.quiz

import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson

object CategoryLv1Selector : Function1<RepositoryJson.StructQuizEntityJson, String> {
    override fun invoke(entity: RepositoryJson.StructQuizEntityJson): String = entity.categoryLv1
}
