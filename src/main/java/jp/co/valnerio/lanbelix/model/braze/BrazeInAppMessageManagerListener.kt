/*
 * Decides whether a Braze in-app message is shown at once or deferred, judged by the activity
 * stored in the mutable activity field. On the tab-bar activity, display is allowed only when the
 * current tab's fragment has no child fragments or its last child is a resumed HomeFragment.
 * SelbeRoActivity always allows display, and any other or null activity defers. Just before the
 * message view opens, the same check runs again and hides the message if the screen no longer
 * qualifies. Exceptions from the checks are logged under the Braze tag.
 */
package jp.co.valnerio.lanbelix.model.braze

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.InAppMessageOperation
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener
import app.coupon3.HomeFragment
import jp.co.valnerio.lanbelix.viewcontroller.course.SelbeRoActivity
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import timber.log.Timber

class BrazeInAppMessageManagerListener : IInAppMessageManagerListener {

    var activity: Activity? = null

    private fun isDisplayNowInAppMessage(): Boolean {
        val typeAct = activity as LanbelixTabBarViewControllerActivityV2
        val fragments = typeAct.supportFragmentManager.fragments
        if (fragments.isEmpty()) return false
        // Picks the tab's fragment by currentTabIndex; an out-of-range index throws, which the
        // callers catch and log.
        val tabBarViewPagerAdapter = fragments[typeAct.currentTabIndex] as Fragment
        val childFragments = tabBarViewPagerAdapter.childFragmentManager.fragments
        if (childFragments.isEmpty()) return true
        // The last child in the list is taken as the one on top.
        val topFragment = childFragments[childFragments.size - 1]
        if (topFragment is HomeFragment && topFragment.isResumed) {
            return true
        }
        return false
    }

    // This callback method is triggered when an in-app message is about to be shown.
    override fun beforeInAppMessageDisplayed(inAppMessage: IInAppMessage): InAppMessageOperation {
        super.beforeInAppMessageDisplayed(inAppMessage)
        try {
            when (activity) {
                is LanbelixTabBarViewControllerActivityV2 -> {
                    if (isDisplayNowInAppMessage()) {
                        return InAppMessageOperation.DISPLAY_NOW
                    }
                }
                is jp.co.valnerio.lanbelix.viewcontroller.course.SelbeRoActivity -> return InAppMessageOperation.DISPLAY_NOW
            }
        } catch (e: Throwable) {
            Timber.tag("Braze").e(e)
        }
        // Reached for a null or other activity, a failed check, or a caught exception.
        return InAppMessageOperation.DISPLAY_LATER
    }

    override fun beforeInAppMessageViewOpened(inAppMessageView: View, inAppMessage: IInAppMessage) {
        super.beforeInAppMessageViewOpened(inAppMessageView, inAppMessage)
        try {
            if (activity is LanbelixTabBarViewControllerActivityV2) {
                if (!isDisplayNowInAppMessage()) {
                    BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(true)
                }
            }
        } catch (e: Throwable) {
            Timber.tag("Braze").e(e)
        }
    }
}
