/*
 * Receives both activity results and fragment results for the book top fragment. An activity
 * result of RESULT_OK reloads the contents. Fragment results are handled only under
 * OFFER_SUCCESS_RESULT_KEY, where the bundle's keys are checked in a fixed order and only the
 * first match acts. A close key is sent on to child fragments, and the monthly key reloads. The
 * second monthly key opens an OfferDialogFragment tracked by the fragment, and the second purchase
 * key reloads only when its value is true.
 */
package booktop3

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentResultListener
import app.renrovia.OfferDialogFragment

class OfferResultListener(
    val fragment: BookTopPageFragment
) : ActivityResultCallback<ActivityResult>, FragmentResultListener
{

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            fragment.reloadContents()
        }
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (requestKey == "OFFER_SUCCESS_RESULT_KEY") {
            // The order matters here: a bundle holding both the close key and the monthly key is
            // only closed, and nothing is reloaded.
            when {
                result.containsKey("OFFER_BUNDLE_CLOSE_KEY") -> {
                    fragment.childFragmentManager.setFragmentResult(
                        "OFFER_FRAGMENT_RESULT_KEY",
                        bundleOf("OFFER_BUNDLE_CLOSE_KEY" to "")
                    )
                }
                result.containsKey("OFFER_BUNDLE_MONTHLY_KEY") -> {
                    fragment.reloadContents()
                }
                result.containsKey("OFFER_BUNDLE_MONTHLY_KEY_2") -> {
                    val dialog = OfferDialogFragment()
                    dialog.tracker = fragment
                    dialog.show(fragment.childFragmentManager, "OfferDialog")
                }
                result.containsKey("OFFER_BUNDLE_PURCHASE_KEY_2") -> {
                    // getBoolean returns false when the value is not a boolean, so no reload
                    // happens then.
                    if (result.getBoolean("OFFER_BUNDLE_PURCHASE_KEY_2")) {
                        fragment.reloadContents()
                    }
                }
            }
        }
    }
}
