package app.quiz

import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson

/**
 * Exposes the quiz's data field unchanged, so a null passes through.
 */
object QuizDataSelector : Function1<RepositoryJson.StructQuizJson, String?> {
    override fun invoke(entity: RepositoryJson.StructQuizJson): String? = entity.data
}
