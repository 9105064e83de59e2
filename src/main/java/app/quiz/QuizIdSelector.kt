package app.quiz

import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson

/**
 * Selects quizId from a quiz entity, always as a non-null String.
 */
object QuizIdSelector : Function1<RepositoryJson.StructQuizEntityJson, String> {
    override fun invoke(entity: RepositoryJson.StructQuizEntityJson): String = entity.quizId
}
