/*
 * Handles activity results for SelbeRoActivity, with behaviour chosen by `index`. Index 0 either
 * logs the user out or asks the page to reload its email data. Every other index may ask for an
 * in-app review. The review decision comes from ObmeVioManager's popup check. Each path acts only
 * when the result code is RESULT_OK.
 */
package app.course

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.os.bundleOf
import app.analytics.FirebaseAnalyticsHolder
import app.quiz2.ObmeVioManager
import app.review.ReviewAction
import app.util4.DialogUtils
import app.browser.EvaluationCallback
import com.google.android.play.core.review.ReviewManagerFactory
import jp.co.valnerio.lanbelix.viewcontroller.course.SelbeRoActivity

class SelbeRoResultHandler(
    private val activity: SelbeRoActivity,
    private val index: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {

        when (index) {
            0 -> {
                // Any other result code does nothing.
                if (result.resultCode == Activity.RESULT_OK) {
                    // The settings' log out signs the course user out as the page's logout link does.
                    if (result.data?.getBooleanExtra("logout", false) == true) {
                        // SelbeRoCallback with index 0 saves user data and finishes the activity.
                        // The return skips the JavaScript refresh below.
                        activity.logout(SelbeRoCallback(activity, 0))
                        return
                    }
                    // Skipped when the WebView is null. EvaluationCallback index 13 handles the
                    // script's return value.
                    activity.webView?.evaluateJavascript(
                        "getEmailData();",
                        EvaluationCallback(13)
                    )
                }
            }

            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    // The check returns a triple: an exception, whether to show the review, and
                    // the parameters that are logged.
                    val checkResult = ObmeVioManager.checkPopupCondition(activity.appInstance().getUserAnalyticsService())
                    val exception = checkResult.first
                    val shouldShow = checkResult.second
                    val params = checkResult.third

                    // An exception takes precedence over the show flag. When there is neither,
                    // nothing happens.
                    when {
                        exception != null -> {
                            // ConstantAction.ACTION_TEN only returns Unit, so this callback does
                            // nothing further.
                            DialogUtils.showError(activity, exception) { ConstantAction.ACTION_TEN() }
                        } // エラーがある場合はダイアログを表示

                        shouldShow -> {
                            // 表示条件を満たす場合はレビューを依頼し、ファイアベースに記録する
                            val reviewManager = ReviewManagerFactory.create(activity)
                            // The review flow completes asynchronously and ReviewAction handles
                            // it. The logging, date update and clearing below run without waiting
                            // for it.
                            reviewManager.requestReviewFlow()
                                .addOnCompleteListener(ReviewAction(reviewManager, 11, activity))
                            FirebaseAnalyticsHolder.analytics
                                .logEvent("try_to_show_user_review", bundleOf("value" to params.toString()))

                            // The last popup date is recorded as soon as the review is requested,
                            // not after the flow finishes.
                            ObmeVioManager.updateLastPopupDate(activity.appInstance().getUserAnalyticsService())
                            activity.appInstance().getUserAnalyticsService().pendingReviewData = null
                        }
                    }
                }
            }
        }
    }
}
