package app.quiz

import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson

/**
 * Selects quizId from a quiz entity.
 */
object QuizIdSelector : Function1<RepositoryJson.StructQuizEntityJson, Int> {
    override fun invoke(entity: RepositoryJson.StructQuizEntityJson): Int = entity.quizId
}
