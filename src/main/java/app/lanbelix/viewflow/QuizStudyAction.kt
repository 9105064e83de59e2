/*
 * Packages one quiz step as a callable object. Invoking it records the result of the held quiz
 * view entity on the activity, sends a QUIZ study action through the activity's manager, and moves
 * the view model to the next quiz.
 */
package app.lanbelix.viewflow

import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity
import jp.co.valnerio.lanbelix.domain.entity.StudyActionType
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity

/**
 * Implements () -> Unit, so an instance can be passed wherever a no-argument callback is expected.
 */
class QuizStudyAction(private val activity: QuizActivity, private val entity: QuizViewEntity, private val quizType: Int): () -> Unit {
    override fun invoke() {
        // A quizType of 0 selects the PRIMARY pair of QuizStudyEvent values. Any other number,
        // negative ones included, selects the SECONDARY pair. The two branches differ only in that
        // pair.
        when (quizType) {
            0 -> {
                val viewEntity = entity
                val quizActivity = activity
                quizActivity.recordQuizResult(viewEntity)
                // 解いたクイズの履歴を送る
                quizActivity.appDel.obmeVioManager().sendObmeVio(
                    activity,
                    StudyActionType.QUIZ,
                    true,
                    QuizStudyEvent.PRIMARY_FIRST,
                    QuizStudyEvent.PRIMARY_SECOND
                )
                // 次のクイズへ進む
                quizActivity.quizViewModel.moveToNext()
            }
            else -> {
                val viewEntity = entity
                val quizActivity = activity
                quizActivity.recordQuizResult(viewEntity)
                // 解いたクイズの履歴を送る
                quizActivity.appDel.obmeVioManager().sendObmeVio(
                    activity,
                    StudyActionType.QUIZ,
                    true,
                    QuizStudyEvent.SECONDARY_FIRST,
                    QuizStudyEvent.SECONDARY_SECOND
                )
                // 次のクイズへ進む
                quizActivity.quizViewModel.moveToNext()
            }
        }
    }
}
