package app.renrovia

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.settle
import app.coupon3.HomeFragment
import app.permission3.ErrorCode
import app.remoteconfig.RemoteDataCache
import app.web.JsBridge
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.SpecialOfferEntity
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

// From the app's start, the home page's Plus button opens the subscription offer dialog (Hilt's view-model
// factory builds its view model) on the plans page; a user flagged for the special offer gets the special page
// only inside the offer's window. A plan chosen there is bought on Play Billing, which ends unpaid: the failure is
// shown and the user stays on the free plan; the page's close closes the dialog. The lanbelix://offer link opens it too.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class OfferPageTest {
    @After
    fun clearOffer() {
        RemoteDataCache.specialOffer = null
    }

    private fun openOffer(home: HomeFragment): WebView {
        (shadowOf(home.browserView).getJavascriptInterface("android") as JsBridge)
            .postMessage("""{"scheme":"nav://home?menu=trialCoupon","value":{}}""")
        settle()
        val dialog = home.childFragmentManager.findFragmentByTag("OfferDialog") as OfferDialogFragment
        assertTrue(dialog.dialog!!.isShowing)
        return dialog.requireView().findViewById<WebView>(R.id.webView)!!
    }

    private fun page(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }

    @Test
    fun thePlusButtonShowsThePlansAndTheSpecialPageOnlyInsideItsWindow() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val tab = TabScreenStart.pastWalkthrough(TabScreenStart.startFree())
        val home = tab.childManager(0).fragments.filterIsInstance<HomeFragment>().single()

        val plans = openOffer(home)
        val url = shadowOf(plans).lastLoadedUrl
        assertTrue(url, url.endsWith("/v7-5-47/subscription-offer.html"))
        assertTrue(listOf("1 month", "3 months (6% off)", "1 year").all { it in page(url) })
        val bridge = shadowOf(plans).getJavascriptInterface("android") as OfferJsBridge
        bridge.onClickPlan("""{"plan":"3months"}""")
        settle()
        // The plan's purchase runs on Play Billing, unavailable here: the failed purchase is shown, the user stays free.
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(alert.isShowing)
        assertTrue(shadowOf(alert).message.contains("エラーコード：${ErrorCode.bookStorePuchaseFailed.code}"))
        assertEquals(SubscriptionType.FREE, app.subscriptionService.getPlan2())
        alert.dismiss()
        bridge.onClose() // the page's close button closes the dialog
        settle()
        assertNull(home.childFragmentManager.findFragmentByTag("OfferDialog"))

        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val now = LocalDateTime.now()
        RepositoryKvStore(app).setBool(true, DataKeys.IsSpecialOfferUser)
        RemoteDataCache.specialOffer = SpecialOfferEntity(now.minusDays(1).format(format), now.plusDays(1).format(format))
        assertTrue(shadowOf(openOffer(home)).lastLoadedUrl.endsWith("/v7-5-66/special-offer.html"))
        (home.childFragmentManager.findFragmentByTag("OfferDialog") as OfferDialogFragment).dismiss()
        settle()
        RemoteDataCache.specialOffer = SpecialOfferEntity(now.plusDays(1).format(format), now.plusDays(2).format(format))
        assertTrue(shadowOf(openOffer(home)).lastLoadedUrl.endsWith("/v7-5-47/subscription-offer.html"))
    }

    @Test
    fun theOfferLinkOpensTheOfferDialogWithItsPlans() {
        val tab = TabScreenStart.start(Intent(Intent.ACTION_VIEW, Uri.parse("lanbelix://offer")))
        val home = tab.childManager(0).fragments.filterIsInstance<HomeFragment>().single()
        val dialog = home.childFragmentManager.findFragmentByTag("OfferDialog") as OfferDialogFragment
        assertTrue(dialog.dialog!!.isShowing)
        val url = shadowOf(dialog.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertTrue(listOf("1 month", "3 months (6% off)", "1 year").all { it in page(url) })
    }
}
