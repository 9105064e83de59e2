package subscriptionoffer

import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.settle
import app.coupon3.HomeFragment
import app.web.JsBridge
import booktop.BookTopClickListener
import booktop.BookTopFragment
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// The book offer opened from a book's top page (reached from the home tab): buying the book through
// the app store ends unpaid; the failure is shown and the user stays on the free plan.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class OfferUnpaidTest {

    private fun post(webView: WebView, query: String) =
        (shadowOf(webView).getJavascriptInterface("android") as JsBridge).postMessage("""{"scheme":"nav://offer?$query","value":{}}""")

    @Test
    fun aPurchaseFromTheOfferEndsUnpaid() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val tab = TabScreenStart.pastWalkthrough(TabScreenStart.startFree())
        val home = tab.childManager(0).fragments.filterIsInstance<HomeFragment>().single()
        post(home.browserView, "menu=latest&alcSkuId=7024001")
        settle()
        val bookTop = tab.childManager(0).fragments.filterIsInstance<BookTopFragment>().single()
        BookTopClickListener(bookTop, 1).onClick(null)
        settle()
        val offer = bookTop.childFragmentManager.findFragmentByTag("SubscriptionOfferDialog2")!!
            .childFragmentManager.fragments.filterIsInstance<SubscriptionOffer2Fragment>().single()
        var purchased: Boolean? = null // the offer's purchase result, as the book top receives it
        bookTop.childFragmentManager.setFragmentResultListener("OFFER_SUCCESS_RESULT_KEY", bookTop) { _, result ->
            purchased = result.getBoolean("OFFER_BUNDLE_PURCHASE_KEY_2", true)
        }
        post(offer.browserView, "action=purchaseBook") // the page's buy button (UiEventType.PURCHASE_BOOK, the offer's branch 1)
        settle()
        // The store refuses: the failure is shown, the offer stays open with no purchase result.
        val shown = ShadowDialog.getLatestDialog()
        assertTrue(shown is AlertDialog && shown.isShowing)
        assertNull(purchased)
        assertTrue(offer.isAdded)
        assertEquals(SubscriptionType.FREE, app.subscriptionService.getPlan2())
    }
}
