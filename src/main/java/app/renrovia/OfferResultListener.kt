/*
 * Reacts to fragment results for an offer dialog, and resultType picks which request key it
 * handles. A value of 0 closes on the offer page's close result, 1 relays success results upward,
 * and any other value closes on the push-notification dialog's close result.
 */
package app.renrovia

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentResultListener

class OfferResultListener(private val fragment: OfferDialogFragment,
                          private val resultType: Int) : FragmentResultListener {
    override fun onFragmentResult(
        requestKey: String,
        result: Bundle
    ) {
        when (resultType) {
            0-> {
                // Both the request key and the bundle key must match; only the key's presence
                // counts, since its value is never read.
                if (requestKey == "OFFER_FRAGMENT_RESULT_KEY") {
                    if (result.containsKey("OFFER_BUNDLE_CLOSE_KEY")) {
                        fragment.dismiss()
                    }
                }
            }
            1 -> {
                    if (requestKey == "OFFER_SUCCESS_RESULT_KEY") {
                        // Each relay builds a fresh bundle with the same key and sets it on the
                        // parent FragmentManager under the same request key. If both keys are
                        // present, only the monthly key is relayed.
                        when {
                            result.containsKey("OFFER_BUNDLE_MONTHLY_KEY") -> {
                                val bundle = bundleOf("OFFER_BUNDLE_MONTHLY_KEY" to "")
                                fragment.parentFragmentManager.setFragmentResult(
                                    "OFFER_SUCCESS_RESULT_KEY",
                                    bundle
                                )
                            }
                            result.containsKey("OFFER_BUNDLE_MONTHLY_KEY_2") -> {
                                val bundle = bundleOf("OFFER_BUNDLE_MONTHLY_KEY_2" to "")
                                fragment.parentFragmentManager.setFragmentResult(
                                    "OFFER_SUCCESS_RESULT_KEY",
                                    bundle
                                )
                            }
                        }
                    }
            }else -> {
                if (requestKey == "PUSH_NOTIFICATION_END_DIALOG_FRAGMENT_RESULT_KEY") {
                    if (result.containsKey("BUNDLE_CLOSE_KEY")) {
                        fragment.dismiss()
                    }
                }
            }
        }
    }
}
