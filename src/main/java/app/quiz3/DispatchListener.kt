package app.quiz3

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import jp.co.valnerio.lanbelix.viewcontroller.BookIndexActivity

/**
 * A screen's result listener, chosen by [kind]. Kind 12: the book index after the offer closes
 * with a purchase (OFFER_BUNDLE_MONTHLY_KEY) lists its rows again as paid.
 */
class DispatchListener(private val target: Any, private val kind: Int) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (kind) {
            12 -> {
                val activity = target as BookIndexActivity
                if (result.containsKey("OFFER_BUNDLE_MONTHLY_KEY")) {
                    activity.payed = true
                    activity.showIndex()
                }
            }
            else -> throw IllegalArgumentException("Unknown kind: $kind")
        }
    }
}
