package app.apitest

import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener

/**
 * The my-page tab hears back from the offer: a purchase made in the offer dialog, or the return from
 * the screen it started. Either way the tab reloads with the new subscription.
 */
class OfferResultListener(private val fragment: MyPageFragment) : FragmentResultListener, ActivityResultCallback<ActivityResult> {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (requestKey == "OFFER_SUCCESS_RESULT_KEY") fragment.reloadAfterSubscription()
    }

    override fun onActivityResult(result: ActivityResult) {
        fragment.reloadAfterSubscription()
    }
}
