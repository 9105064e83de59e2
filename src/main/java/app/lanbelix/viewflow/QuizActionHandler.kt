/*
 * Serves many quiz-screen callbacks through one function type. Kind picks the branch, and the
 * single argument is cast to the type that branch expects. Kinds 0, 1 and 3 to 6 handle errors by
 * showing a dialog or passing them to ErrorReporter, and kinds 3, 5 and 6 first dismiss the
 * progress indicator. Kind 2 warns while background work is still running, kind 7 opens the
 * subscription offer, and any other kind handles the quit confirmation.
 */
package app.lanbelix.viewflow

import android.os.Bundle
import app.error.ErrorReporter
import app.permission3.ConfirmOption
import app.permission3.DialogResult
import app.permission3.PermissionDialogs
import subscriptionoffer.SubscriptionOfferDialogFragment
import app.util4.DialogUtils
import jp.co.valnerio.lanbelix.domain.entity.StudyActionType
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity

// クイズ画面の各種コールバック。kind で処理を切り替える
internal class QuizActionHandler(
    private val activity: QuizActivity,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // The value may be null and is passed straight to showError.
            0 -> DialogUtils.showError(activity, value as Exception?, quizErrorDismissAction)
            1 -> {
                val e = value as Exception?
                if (e != null) ErrorReporter.handleError(activity, e, ConfirmOption.DEFAULT)
            }
            2 -> {
                // The cast is to a non-null Boolean, so a null value throws.
                val ok = value as Boolean
                if (!ok) {
                    DialogUtils.showAlert(activity, "バックグランド処理中の完了をお待ちください。", "", "OK", quizWaitAlertAction)
                }
            }
            3 -> {
                val e = value as Exception?
                PermissionDialogs.dismissIndicator(activity)
                // A null error means the sync succeeded, so a completion alert is shown instead.
                if (e != null) ErrorReporter.handleError(activity, e, ConfirmOption.DEFAULT)
                else DialogUtils.showAlert(activity, "同期が完了しました", "", "OK", quizSyncDoneAction)
            }
            4 -> {
                // Kinds 4 to 6 cast to a non-null Exception, so null throws. Dismissing the dialog
                // runs QuizActivityAction with kind 0, 3 or 4 respectively.
                val e = value as Exception
                DialogUtils.showError(activity, e) { QuizActivityAction(activity, 0)() }
            }
            5 -> {
                val e = value as Exception
                PermissionDialogs.dismissIndicator(activity)
                DialogUtils.showError(activity, e) { QuizActivityAction(activity, 3)() }
            }
            6 -> {
                val e = value as Exception
                PermissionDialogs.dismissIndicator(activity)
                DialogUtils.showError(activity, e) { QuizActivityAction(activity, 4)() }
            }
            7 -> {
                val idx = value as DialogResult
                if (idx != DialogResult.CANCEL) {
                    val dialog = SubscriptionOfferDialogFragment()
                    val bundle = Bundle()
                    // The selected SKU reaches the dialog under the argument key selectedAlcSkuId.
                    bundle.putString("selectedAlcSkuId", activity.selectedSkuId)
                    dialog.arguments = bundle
                    dialog.show(activity.supportFragmentManager, "SubscriptionOfferDialog2")
                }
            }
            else -> {
                val idx = value as DialogResult
                // Only BTN_1 quits. For example, three correct out of five answers sends 3 and 2
                // when study time ends.
                if (idx == DialogResult.BTN_1) {
                    val numCorrect = activity.answers.filter { it.isCorrect }.size
                    val numIncorrect = activity.answers.filter { !it.isCorrect }.size
                    activity.appDel.userAnalyticsService.endStudyTime(activity, StudyActionType.QUIZ, numCorrect, numIncorrect, StudyTimeCallbacks.QUIT_DONE, StudyTimeCallbacks.QUIT_FAILED)
                    // The counts are taken before clearing, because clearing first would send
                    // zeros.
                    activity.answers.clear()
                    activity.onClose()
                }
            }
        }
    }
}
