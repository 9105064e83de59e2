/*
 * Registers WELCOME30 for the app's user directly on the stub server over HTTP, then starts the
 * app and posts didFetch on the home page's bridge. The base64 JSON of the page's load event must
 * carry a couponExpire that starts with the UTC day 30 days from now. A registerCoupon message
 * then opens CouponDialogFragment inside the home fragment. Its date1 text must start with the
 * same end day, formatted in the default time zone.
 */
package app.coupon2

import android.util.Base64
import android.webkit.WebView
import android.widget.TextView
import app.bookshelf.TabScreenStart
import app.coupon3.HomeFragment
import app.userid.LoadLanbelixUserIdUseCase
import app.web.JsBridge
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

// A 30-day coupon registered today: at the next start the home page gets its end, and the home's
// Coupon button opens the dialog with that end, not the layout's placeholder date.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class CouponDateTest {

    @Test
    fun theHomeAndTheCouponDialogShowTheCouponsEnd() {
        val app = RuntimeEnvironment.getApplication() as StubServerApp
        // Invoking the use case yields the device user's UUID, which is sent to the server so the
        // coupon belongs to this user.
        val uuid = LoadLanbelixUserIdUseCase(app.repository.kvStore)()
        (URL(app.server.v2Url + "user-coupon").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write("""{"appUuid":"$uuid","couponCode":"WELCOME30"}""".toByteArray()) }
            // Reading responseCode sends the request; any reply other than 200 fails the test
            // before the app starts.
            assertEquals(200, responseCode)
        }
        // The expected end is 30 days of milliseconds from now: 30 × 86,400,000 = 2,592,000,000
        // ms.
        val end = Date(System.currentTimeMillis() + 30 * 86_400_000L)

        // The app's start: the splash downloads the user's coupons.
        val tab = TabScreenStart.pastWalkthrough(TabScreenStart.start())
        val page = shadowOf(tab.findViewById<WebView>(R.id.browser_view))
        val bridge = page.getJavascriptInterface("android") as JsBridge
        bridge.postMessage("""{"scheme":"nav://home?event=didFetch","value":{}}""")
        TabScreenStart.waitFor { page.lastEvaluatedJavascript?.contains("nativeEvent('load'") == true }
        val call = Regex("nativeEvent\\('load', '(.*)'\\)").find(page.lastEvaluatedJavascript)!!
        val display = JSONObject(String(Base64.decode(call.groupValues[1], Base64.DEFAULT)))
        // The page's date is compared as a UTC calendar day, while the dialog check below formats
        // in the default zone.
        val utcDay = SimpleDateFormat("yyyy-MM-dd").apply { timeZone = TimeZone.getTimeZone("UTC") }
        // Only the date prefix is checked, which leaves any time part free; the whole display is
        // the failure message.
        assertTrue(display.toString(), display.optString("couponExpire").startsWith(utcDay.format(end)))

        bridge.postMessage("""{"scheme":"nav://home?menu=registerCoupon","value":{}}""")
        TabScreenStart.settle()
        val home = tab.childManager(0).fragments.filterIsInstance<HomeFragment>().single()
        // The dialog is looked up in the home fragment's child manager, using its class's simple
        // name as the tag.
        val dialog = home.childFragmentManager.findFragmentByTag(CouponDialogFragment::class.java.simpleName) as CouponDialogFragment
        val shown = dialog.dialog!!.findViewById<TextView>(R.id.date1)!!.text.toString()
        assertTrue(shown, shown.startsWith("Valid until " + SimpleDateFormat("yyyy/MM/dd").format(end)))
    }
}
