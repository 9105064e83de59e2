package quiz

import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity

/** Makes new quiz entity rows (DBQuizEntity.R). */
class QuizEntityFactory {
    operator fun invoke(): DBQuizEntity = DBQuizEntity()
}
