/*
 * Records a score and its time on a DBQuizUsageEntity, marks it unsynced for the given user, and
 * returns the related DBQuizEntity unchanged. The invoke argument is ignored.
 */
package app.data

import app.quiz.QuizUsageUpdater
import java.util.Date
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity
import kotlin.jvm.internal.Lambda

class QuizScoreUpdater(
    val usage: DBQuizUsageEntity,
    val score: Double,
    val date: Date,
    val userId: String,
    val quiz: DBQuizEntity
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        QuizUsageUpdater.scoreSetter.invoke(usage, score)
        QuizUsageUpdater.scoredAtSetter.invoke(usage, date)
        usage.userId = userId
        usage.synced = false
        return quiz
    }
}
