package app.quiz3

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener
import jp.co.valnerio.lanbelix.viewcontroller.BookIndexActivity

/**
 * A screen's result listener, chosen by [kind]. Kind 12: the book index after the offer closes
 * with a purchase (OFFER_BUNDLE_MONTHLY_KEY) lists its rows again as paid. Kind 23: the course
 * quiz, back from the rank-up page, carries on. Kind 24: the quiz confirmation page, back from the
 * course quiz with "closePdf", hands that result on and closes. Kind 25: the news screen, left while
 * the notification-permission dialog was shown, closes once the dialog ends.
 */
class DispatchListener(private val target: Any, private val kind: Int) : FragmentResultListener,
    ActivityResultCallback<ActivityResult> {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (kind) {
            12 -> {
                val activity = target as BookIndexActivity
                if (result.containsKey("OFFER_BUNDLE_MONTHLY_KEY")) {
                    activity.payed = true
                    activity.showIndex()
                }
            }
            25 -> (target as Activity).finish()
            else -> throw IllegalArgumentException("Unknown kind: $kind")
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            23 -> {}
            24 -> {
                val activity = target as Activity
                if (result.resultCode == Activity.RESULT_OK && result.data?.getBooleanExtra("closePdf", false) == true) {
                    activity.setResult(Activity.RESULT_OK, result.data)
                    activity.finish()
                }
            }
            else -> throw IllegalArgumentException("Unknown kind: $kind")
        }
    }
}
