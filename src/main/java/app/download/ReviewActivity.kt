/*
 * Serves as the base activity, assigning appDel to the MyApplication once a context is available.
 * requestReview asks ObmeVioManager whether to prompt and shows an error dialog and stops if the
 * check fails. Otherwise it starts the Play in-app review flow, logs an analytics event and
 * records the prompt date.
 */
package app.download

import app.ui.BaseActivity
import app.analytics.FirebaseAnalyticsHolder
import app.quiz2.ObmeVioManager
import androidx.core.os.bundleOf
import app.util4.DialogUtils
import com.google.android.play.core.review.ReviewManagerFactory
import jp.co.valnerio.lanbelix.common.MyApplication

/**
 * Base Activity of the app
 */
abstract class ReviewActivity : BaseActivity() {

    lateinit var appDel: MyApplication

    /**
     * appDel is assigned only when the context becomes available; reading it before then throws.
     */
    init {
        addOnContextAvailableListener { setupContent() }
    }

    final override fun setupContent() {
        appDel = application as MyApplication
    }

    /**
     * 評価/レビュー求めるのをリクエスト
     */
    fun requestReview() {
        val (e, shouldShow, json) = ObmeVioManager.checkPopupCondition(appDel.userAnalyticsService)
        if (e != null) {
            DialogUtils.showError(this, e, {
                //キャンセル
            })
            return
        }

        if (!shouldShow) {
            return
        }

        val reviewManager = ReviewManagerFactory.create(this)

        // The review flow completes asynchronously; the event is logged and the date updated right
        // away, even if the request later fails.
        reviewManager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                val reviewInfo = request.result
                reviewManager.launchReviewFlow(this, reviewInfo)
            }
        }

        val value = json.toString()
        FirebaseAnalyticsHolder.analytics.logEvent(
            "try_to_show_user_review",
            bundleOf(
                "value" to value
            )
        )

        ObmeVioManager.updateLastPopupDate(appDel.userAnalyticsService)
    }

}
