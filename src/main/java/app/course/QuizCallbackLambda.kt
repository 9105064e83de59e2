/*
 * Handles the quiz activity's callbacks, with action picking how arg is read. Code 0 takes a rank
 * result and shows it through CourseRankCoroutine on Main. Code 1 submits answers only when the
 * dialog returns BTN_1. Code 2 runs the login error handler on Main, and any other code takes a
 * save-success flag.
 */
package app.course

import app.lanbelix.actions.ActionLambda
import app.permission3.DialogResult
import app.quiz2.SafeRunner
import app.util4.DialogUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.co.valnerio.lanbelix.domain.entity.CourseRankMissionResultEntity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseQuizActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class QuizCallbackLambda(private val activity: CourseQuizActivity, private val action: Int) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (action) {
            0 -> {
                val rank = arg as CourseRankMissionResultEntity
                GlobalScope.launch(Dispatchers.Main) { CourseRankCoroutine(activity, rank).run() }
            }
            1 -> {
                val result = arg as DialogResult
                if (result == DialogResult.BTN_1) activity.submitAnswers()
            }
            2 -> {
                val e = arg as Exception?
                GlobalScope.launch(Dispatchers.Main) { CourseQuizLoginErrorHandler(activity, null).invokeSuspend(Unit) }
            }
            else -> {
                val isSuccess = arg as Boolean
                // On false only an alert is shown, and the course result is not sent.
                if (isSuccess.not()) DialogUtils.showAlert(
                    activity,
                    "データ保存エラー",
                    "学習データの保存に失敗しました",
                    "OK",
                    { ConstantAction.ACTION_TEN() }
                )
                else {
                    val ad = activity.appDel
                    val repository = ad.courseService
                    val action = QuizCallbackLambda(activity, 0)
                    val failure = QuizCallbackLambda(activity, 2)
                    // The date is stamped as 14 digits, from year down to second, in the JAPAN
                    // locale just before sending.
                    activity.courseResult.date = SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(Date())
                    // Success chains to code 0 and failure to code 2. The same failure lambda is
                    // also given to SafeRunner.runSafely.
                    SafeRunner.runSafely({ ActionLambda(repository, activity.courseResult, action, failure, 7)() }, failure)
                }
            }
        }
    }
}
