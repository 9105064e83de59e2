/*
 * Handles one result passed as arg, and caseIndex, fixed at construction, picks the branch. The
 * arg type the code expects depends on the branch: an Exception for 0–4, 6 and else, a String for
 * 5, and a Boolean for 8. The hard casts throw on any other type or on null. The error branches
 * show a dialog through DialogUtils.showError with a BaseStrings key. Branch 0 ends the auto
 * trial, branch 5 sends two home actions and branch 8 swaps the news menu icon.
 */
package app.coupon3

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.remoteconfig.RemoteDataCache
import app.download.ReviewActivity
import app.model.AbTestKey as HomeEventType
import app.model.PageEventType
import app.permission3.dismissIndicator
import app.util4.DialogUtils
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TabBarResultHandler(private val fragment: HomeFragment, private val caseIndex: Int) :
    (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (caseIndex) {
            0 -> {
                val error = arg as Exception
                // Both checks read from subscriptionService: the auto trial state comes from its
                // subscriptionManager and the plan from getPlan2.
                val trialPolicy = fragment.app.subscriptionService
                val isSubscribing =
                    trialPolicy.subscriptionManager.getAutoTrial().isEnded.not()
                val isTrialPlan =
                    trialPolicy.getPlan2() == SubscriptionType.SUBSCRIPTION
                // The trial is ended only for a SUBSCRIPTION plan whose auto trial has not ended
                // yet. Otherwise the arg is ignored.
                if (isTrialPlan && isSubscribing) {
                    // After the trial ends, Glide's memory cache is cleared only when the host
                    // activity is a ReviewActivity. Any other host, or a null activity, skips the
                    // clearing without error.
                    fragment.app.subscriptionService.endAutoTrial()
                    (fragment.activity as? ReviewActivity)?.let {
                        com.bumptech.glide.Glide.get(it).clearMemory()
                    }
                }
            }

            1 -> {
                val error = arg as Exception
                // Cases 1–4 and else need a LanbelixTabBarViewControllerActivityV2 host. The hard
                // cast throws otherwise, including when activity is null.
                DialogUtils.showError(
                    fragment.activity as LanbelixTabBarViewControllerActivityV2,
                    error,
                    BaseStrings.SYNC
                )
            }

            // Cases 2–4 repeat case 1. Only the BaseStrings key passed to showError differs.
            2 -> {
                val error = arg as Exception
                DialogUtils.showError(
                    fragment.activity as LanbelixTabBarViewControllerActivityV2,
                    error,
                    BaseStrings.APP_STATE
                )
            }

            3 -> {
                val error = arg as Exception
                DialogUtils.showError(
                    fragment.activity as LanbelixTabBarViewControllerActivityV2,
                    error,
                    BaseStrings.COUPON_LIST
                )
            }

            4 -> {
                val error = arg as Exception
                DialogUtils.showError(
                    fragment.activity as LanbelixTabBarViewControllerActivityV2,
                    error,
                    BaseStrings.SUBSCRIPTION
                )
            }

            5 -> {
                // The String arg becomes the A/B value for the LOAD action below.
                val abTestValue = (arg as String)
                // INSERT_PLUS_BANNER is sent first, using the cached HOME A/B value rather than
                // the arg. Both callbacks are empty.
                fragment.onHomeAction(
                    PageEventType.INSERT_PLUS_BANNER,
                    RemoteDataCache.getAbTestValue(HomeEventType.HOME)
                ) {}
                fragment.onHomeAction(PageEventType.LOAD, abTestValue) {}
            }

            6 -> {
                val error = arg as Exception
                val activity = fragment.activity
                // Unlike cases 1–4, this is a soft type check. A different or missing activity
                // skips the dialog instead of throwing.
                if (activity is LanbelixTabBarViewControllerActivityV2) {
                    DialogUtils.showError(
                        activity,
                        error,
                        BaseStrings.PLUS_BANNER
                    )
                }
            }

            // Kind 7 (publishes the loaded plan, reloads the home JSON through HomeJsonLoadCoroutine, which no
            // file holds; nothing constructs kind 7): TabBarResultHandlerPending.kt.

            8 -> {
                // true selects the unread icon and false the plain one. For example, arg true
                // gives ic_icon_announcement_unread.
                val id = if (arg as Boolean) {
                    R.drawable.ic_icon_announcement_unread
                } else {
                    R.drawable.ic_icon_announcement
                }
                // A null newsMenuItem leaves the icon unchanged. requireContext throws if the
                // fragment has no context.
                fragment.newsMenuItem?.icon = ContextCompat.getDrawable(fragment.requireContext(), id)
            }

            else -> {
                // This branch is reached by index 7 and by any index outside 0–8, and it shows the
                // error with the TRIAL key.
                val error = arg as Exception
                DialogUtils.showError(
                    fragment.activity as LanbelixTabBarViewControllerActivityV2,
                    error,
                    BaseStrings.TRIAL
                )
            }
        }
    }
}
