/*
 * Receives two kinds of result for the quiz screen: an activity result from the purchase flow and
 * a fragment result from the offer dialog. An OK activity result sets skipNextResume and runs
 * onCompleteAction. A fragment result is acted on only for OFFER_SUCCESS_RESULT_KEY, and the first
 * matching bundle key picks one of three actions.
 */
package app.lanbelix.viewflow

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentResultListener
import app.renrovia.OfferDialogFragment
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity

// オファー画面と購入画面からの結果を受け取るリスナー
internal class QuizOfferResultListener(
    private val activity: QuizActivity
) : FragmentResultListener, ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // Any other result code is ignored.
        if (result.resultCode != Activity.RESULT_OK) return
        // The flag is set before the completion action runs, so anything that action triggers
        // already sees it.
        activity.skipNextResume = true
        (activity.onCompleteAction as Function0<Unit>).invoke()
    }

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        if (requestKey != "OFFER_SUCCESS_RESULT_KEY") return
        if (bundle.containsKey("OFFER_BUNDLE_CLOSE_KEY")) {
            // A close request is forwarded under OFFER_FRAGMENT_RESULT_KEY, with an empty string
            // as the value.
            activity.supportFragmentManager.setFragmentResult(
                "OFFER_FRAGMENT_RESULT_KEY",
                bundleOf(Pair("OFFER_BUNDLE_CLOSE_KEY", ""))
            )
        } else if (bundle.containsKey("OFFER_BUNDLE_MONTHLY_KEY")) {
            // finishRequested is set before finish, and the caller receives RESULT_OK with
            // quizViewPurchased set to true.
            activity.finishRequested = true
            val intent = Intent()
            intent.putExtra("quizViewPurchased", true)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        } else if (bundle.containsKey("OFFER_BUNDLE_MONTHLY_KEY_2")) {
            // The second monthly key opens another offer dialog with no tracker set.
            val dialog = OfferDialogFragment()
            dialog.tracker = null
            dialog.show(activity.supportFragmentManager, "OfferDialog")
        }
    }
}
