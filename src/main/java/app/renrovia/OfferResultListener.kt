package app.renrovia

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.s0_2

class OfferResultListener(private val fragment: OfferDialogFragment,
                          private val resultType: Int) : s0_2 {
    override fun h(
        result: Bundle,
        requestKey: String
    ) {
        // resultType selects what this listener reacts to: 0 handles close, 1 forwards success,
        // and any other value handles the push-notification end dialog.
        when (resultType) {
            0-> {
                // Results under any other request key are ignored.
                if (requestKey == "OFFER_FRAGMENT_RESULT_KEY") {
                    if (result.containsKey("OFFER_BUNDLE_CLOSE_KEY")) {
                        fragment.G()
                    }
                }
            }
            1 -> {
                    if (requestKey == "OFFER_SUCCESS_RESULT_KEY") {
                        when {
                            // The first matching branch wins. If both monthly keys are present,
                            // only OFFER_BUNDLE_MONTHLY_KEY is forwarded, under the same success
                            // request key.
                            result.containsKey("OFFER_BUNDLE_MONTHLY_KEY") -> {
                                val bundle = bundleOf("OFFER_BUNDLE_MONTHLY_KEY" to "")
                                fragment.parentFragmentManager.e0(
                                    bundle,
                                    "OFFER_SUCCESS_RESULT_KEY"
                                )
                            }
                            result.containsKey("OFFER_BUNDLE_MONTHLY_KEY_2") -> {
                                val bundle = bundleOf("OFFER_BUNDLE_MONTHLY_KEY_2" to "")
                                fragment.parentFragmentManager.e0(
                                    bundle,
                                    "OFFER_SUCCESS_RESULT_KEY"
                                )
                            }
                        }
                    }
            }else -> {
                if (requestKey == "PUSH_NOTIFICATION_END_DIALOG_FRAGMENT_RESULT_KEY") {
                    if (result.containsKey("BUNDLE_CLOSE_KEY")) {
                        fragment.H(false, false)
                    }
                }
            }
        }
    }
}
