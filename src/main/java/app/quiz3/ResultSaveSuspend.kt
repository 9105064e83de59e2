/*
 * Ends a quiz attempt only once: it records study time, passes the selections and an overall
 * status to the quiz activity, then advances.
 */
package app.quiz3

import app.lanbelix.viewflow.ResultStatus
import java.util.Date
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity

fun QuizFragment.saveResults() {
    if (!isPlaybackStarted) {
        // もう終わってる
        return
    }

    // Whole seconds only: the millisecond difference is integer-divided first, so 2500 ms becomes
    // 2.0.
    selections[0].studyTimeSec = ((Date().time - startTime.time) / 1000).toDouble()
    isPlaybackStarted = false

    quizActivity?.let {
        val answers = selections
        val quizView = quizView

        it.answers.addAll(answers)

        val correct = when (answers.size) {
            1 -> if (answers[0].isCorrect) ResultStatus.CORRECT else ResultStatus.WRONG
            else -> if (answers.any { answer -> !answer.isCorrect }) ResultStatus.WRONG else ResultStatus.CORRECT_ALL
        }

        it.resultType = correct
        // The first answer's showResult overrides the computed status.
        if (!answers[0].showResult) {
            it.resultType = ResultStatus.NO_NEED_RESULT
        }
        it.advanceQuiz(quizView ?: QuizViewEntity())
    }

    cancelPendingCallbacks()
}
