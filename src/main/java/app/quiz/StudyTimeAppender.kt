package app.quiz

import jp.co.valnerio.lanbelix.domain.entity.ObmeVioType
import jp.co.valnerio.lanbelix.realm.models.DBObmeVio

/**
 * Adds one finished session of a study kind to a day's record: its seconds and one to its count,
 * in the fields the record is uploaded from (PostUserObmeVioRequestBody).
 */
class StudyTimeAppender(private val type: ObmeVioType, private val seconds: Double) : (DBObmeVio) -> Unit {
    override fun invoke(record: DBObmeVio) {
        when (type) {
            ObmeVioType.READ -> { record.correctRate += seconds; record.correctCount++ }
            ObmeVioType.LISTEN -> { record.accuracy += seconds; record.wrongCount++ }
            ObmeVioType.QUIZ -> { record.progress += seconds; record.reviewCount++ }
            ObmeVioType.MARKSHEET -> record.avgTime += seconds
            ObmeVioType.WORD_LIST -> record.bestScore += seconds
            ObmeVioType.AI_MEMORIZATION -> record.lastScore += seconds
            ObmeVioType.NONE -> {}
        }
    }
}
