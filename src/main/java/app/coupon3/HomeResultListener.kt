/*
 * Routes results back to HomeFragment. One class serves as both an ActivityResultCallback and a
 * FragmentResultListener, and kind selects the branch. For activity results, kind 0 handles the
 * initial guidance screen's close flags, and any other kind refreshes content cards and asks Braze
 * to show an in-app message. For fragment results, kind 2 reloads after a monthly offer succeeds,
 * 3 adds the fragment as menu provider when the offer closes, 4 handles the auto-trial-end dialog,
 * and any other kind opens the study report. Each branch checks its request and bundle keys and
 * ignores anything else.
 */
package app.coupon3

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.lifecycleScope
import app.quiz2.EventTypeInfo
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseLoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class HomeResultListener(
    private val fragment: HomeFragment,
    private val kind: Int
) : ActivityResultCallback<ActivityResult>, FragmentResultListener {

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                // Results that are not RESULT_OK, or that carry no intent, are ignored.
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        // An exception in any branch is logged, and the steps after it are
                        // skipped, including the branches for later flags.
                        try {

                            val closeGuidance = data.getBooleanExtra(
                                "closeInitialGuidance",
                                false
                            )
                            val closeToCourse = data.getBooleanExtra(
                                "closeInitialGuidanceToCourse",
                                false
                            )
                            val closeToBookTop = data.getBooleanExtra(
                                "closeInitialGuidanceToBookTop",
                                false
                            )
                            val closeToSearch = data.getBooleanExtra(
                                "closeInitialGuidanceToSearch",
                                false
                            )
                            // The four flags are checked independently, in the order BookTop,
                            // Search, Guidance, Course. If several are true, each one marks the
                            // walkthrough shown, reloads and navigates in turn.
                            if (closeToBookTop) {
                                // Each flag marks the topPage walkthrough as shown, with its own
                                // FocusChangeListenerHolder code: 2 for BookTop, 4 for Search, 1
                                // for Guidance and 3 for Course.
                                fragment.homeComponent.guidanceService().markShown(
                                    listOf(
                                        EventTypeInfo.topPage
                                    ),
                                    FocusChangeListenerHolder(fragment, 2)
                                )
                                // The walkthrough's flag is cleared and the home page loaded before
                                // navigating, so the home screen is filled when the user returns.
                                fragment.homeViewModel.setGuidanceShowing(false)
                                fragment.loadHomePage()
                                // Opens the book with this fixed id and no tab, so the "type"
                                // argument is null and audio does not start.
                                fragment.openBookTop("9580761", null)
                            }
                            if (closeToSearch) {
                                fragment.homeComponent.guidanceService().markShown(
                                    listOf(
                                        EventTypeInfo.topPage
                                    ),
                                    FocusChangeListenerHolder(fragment, 4)
                                )
                                fragment.homeViewModel.setGuidanceShowing(false)
                                fragment.loadHomePage()
                                // After reloading, launches SelectTabCoroutineC on the main
                                // dispatcher.
                                fragment.startInitialLoad()
                            }
                            if (closeGuidance) {
                                fragment.homeComponent.guidanceService().markShown(
                                    listOf(
                                        EventTypeInfo.topPage
                                    ),
                                    FocusChangeListenerHolder(fragment, 1)
                                )
                                fragment.homeViewModel.setGuidanceShowing(false)
                                fragment.loadHomePage()
                            }
                            if (closeToCourse) {
                                fragment.homeComponent.guidanceService().markShown(
                                    listOf(
                                        EventTypeInfo.topPage
                                    ),
                                    FocusChangeListenerHolder(fragment, 3)
                                )
                                fragment.homeViewModel.setGuidanceShowing(false)
                                fragment.loadHomePage()
                                // The course login screen is started from the fragment with no
                                // options bundle, after the home page reload has been requested.
                                fragment.startActivity(
                                    Intent(
                                        fragment.activity,
                                        CourseLoginActivity::class.java
                                    ),
                                    null
                                )
                            }
                        } catch (e: Exception) {
                            Timber.e(e)
                        }

                    }
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    // Content cards are refreshed before the in-app message is requested.
                    fragment.refreshContentCards()
                    BrazeInAppMessageManager.getInstance().requestDisplayInAppMessage()
                }
            }
        }
    }

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        when (kind) {
            2 -> {
                if (requestKey == "OFFER_SUCCESS_RESULT_KEY" && bundle.containsKey("OFFER_BUNDLE_MONTHLY_KEY")) {
                    // Only a success bundle with the monthly key triggers ReloadCoroutine on the
                    // main dispatcher.
                    fragment.lifecycleScope.launch(Dispatchers.Main, block = ReloadCoroutine(fragment, null) as suspend CoroutineScope.() -> Unit)
                }
            }
            3 -> {
                if (requestKey == "OFFER_FRAGMENT_RESULT_KEY" && bundle.containsKey("OFFER_BUNDLE_CLOSE_KEY")) {
                    // The fragment is added as a menu provider again when the offer dialog closes.
                    fragment.requireActivity().addMenuProvider(fragment)
                }
            }
            4 -> {
                if (requestKey == "AUTO_TRIAL_END_DIALOG_FRAGMENT_RESULT_KEY") {
                    if (bundle.containsKey("AUTO_TRIAL_END_CLOSE_BUNDLE_KEY")) {
                        val trialPolicy = fragment.homeComponent.subscriptionService
                        // The trial is ended and Glide is cleared only when it is not active yet
                        // still usable.
                        if (!trialPolicy.isAutoTrialActive() && trialPolicy.canUseAutoTrial()) {
                            trialPolicy.endAutoTrial()
                            fragment.lifecycleScope.launch(Dispatchers.Main, block = ClearGlideCoroutine(fragment, null) as suspend CoroutineScope.() -> Unit)
                        }
                        val currentPolicy = fragment.homeComponent.subscriptionService
                        // The state is saved as ended, with notice id -1, on every close, whether
                        // or not the trial was ended above.
                        currentPolicy.subscriptionManager.saveAutoTrialState(isEnded = true, noticeId = -1)
                    } else if (bundle.containsKey("AUTO_TRIAL_END_GUIDE_BUNDLE_KEY")) {
                        // The close key is checked first, so a bundle holding both keys is handled
                        // only as a close.
                        fragment.showOfferDialog()
                    }
                }
            }
            else -> {
                // All kinds not listed above, including 0 and 1, handle the archive result here.
                if (requestKey == "ARCHIVE_FRAGMENT_RESULT_KEY" && bundle.containsKey("BUNDLE_SHOW_ARCHIVE_KEY")) {
                    fragment.showDrataVia2()
                }
            }
        }
    }
}
