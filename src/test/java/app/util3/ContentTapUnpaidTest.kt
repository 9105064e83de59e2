package app.util3

import android.app.AlertDialog
import app.bookshelf.TabScreenStart
import app.coupon3.HomeFragment
import app.web.JsBridge
import androidx.recyclerview.widget.RecyclerView
import booktop.BookTopFromHome
import jp.co.valnerio.lanbelix.R
import booktop.BookTopFragment
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

// A FREE user (no trial started) taps a book on the home page: its book top opens and, the book having
// paid contents, goes to the purchase (AppUtilsScreens.purchaseOrShowContent); the store refuses, the
// failure (code 35, the book purchase) is shown, the book stays unbought and its book top shows its tiles.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class ContentTapUnpaidTest {

    @Test
    fun aFreeUsersContentTapEndsUnpaid() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val tab = TabScreenStart.pastWalkthrough(TabScreenStart.startFree())
        val home = tab.childManager(0).fragments.filterIsInstance<HomeFragment>().single()
        (shadowOf(home.browserView).getJavascriptInterface("android") as JsBridge)
            .postMessage("""{"scheme":"nav://offer?menu=latest&alcSkuId=7024001","value":{}}""")
        TabScreenStart.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }

        val shown = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(shown.isShowing)
        assertEquals("エラーが発生しました", shadowOf(shown).title)
        assertTrue(shadowOf(shown).message.toString(), shadowOf(shown).message.contains("エラーコード：35"))
        val bookTop = tab.childManager(0).fragments.filterIsInstance<BookTopFragment>().single()
        assertFalse(bookTop.mainDisplay!!.book.isPurchased)
        // The book top still shows its tiles (BookPurchaseResult shows the content after the failure).
        val menu = bookTop.requireView().findViewById<RecyclerView>(R.id.rvMenu)!!
        menu.requestLayout()
        BookTopFromHome.layOut(menu)
        assertTrue(TabScreenStart.texts(menu).toString(), TabScreenStart.texts(menu).contains("読む"))
        assertEquals(SubscriptionType.FREE, app.subscriptionService.getPlan2())
    }
}
