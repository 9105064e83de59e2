package app.subscription

import android.content.DialogInterface
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.settle
import app.web.JsBridge
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// The home page's trial-coupon menu opens the plan screen; a FREE user has no plan to show, so the
// screen answers with its error dialog, whose OK closes the plan screen again.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class PlanFreeUserTest {

    @Test
    fun thePlanScreenRefusesAFreeUser() {
        val tab = TabScreenStart.pastWalkthrough(TabScreenStart.startFree())
        val page = shadowOf(tab.findViewById<WebView>(R.id.browser_view))
        (page.getJavascriptInterface("android") as JsBridge)
            .postMessage("""{"scheme":"nav://home?menu=userCouponClickTrialCoupon","value":{}}""")
        settle()
        val home = tab.childManager(0)
        assertTrue(home.fragments.any { it is SubscriptionFragment })

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(emptyList<Any>(), home.fragments.filterIsInstance<SubscriptionFragment>())
    }
}
