package app.quiz

import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson

/**
 * Exposes the quiz's data field (its questions) unchanged.
 */
object QuizDataSelector : Function1<RepositoryJson.StructQuizJson, List<RepositoryJson.StructQuizEntityJson>> {
    override fun invoke(entity: RepositoryJson.StructQuizJson): List<RepositoryJson.StructQuizEntityJson> = entity.data
}
