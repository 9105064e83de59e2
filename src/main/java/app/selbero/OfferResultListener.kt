package app.selbero

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener
import app.download.ReviewActivity

class OfferResultListener(val fragment: SelbeRoFragment) : ActivityResultCallback<ActivityResult>, FragmentResultListener {

    override fun onActivityResult(result: ActivityResult) {
        // Reloads only on RESULT_OK after selbeRo has loaded. A cancelled offer, or one finished
        // before the page loaded, leaves the page as it is.
        if (result.resultCode == Activity.RESULT_OK && fragment.selbeRo != null) {
            fragment.reloadSelbeRo()

            val activity = fragment.activity as ReviewActivity
            activity.requestReview()
        }
    }

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        // Both the request key and the monthly entry must be present. Any other fragment result is
        // ignored.
        if (requestKey == "OFFER_SUCCESS_RESULT_KEY" &&
            bundle.containsKey("OFFER_BUNDLE_MONTHLY_KEY")
        ) {
            fragment.loadPage()
        }
    }
}
