package app.coupon3

import android.util.Base64
import android.webkit.WebView
import app.bookshelf.TabScreenStart
import app.web.JsBridge
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The home tab: once the first start's walkthrough returns, the home page is loaded, and when it
// asks for its data it is sent the home display of a new (FREE) user.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class HomeTabTest {

    @Test
    fun theHomePageGetsAFreeUsersDisplay() {
        val tab = TabScreenStart.pastWalkthrough(TabScreenStart.startFree())
        val page = shadowOf(tab.findViewById<WebView>(R.id.browser_view))
        assertEquals("file:///android_asset/html/base2/home.html", page.lastLoadedUrl)
        // Once loaded, the page asks for its data.
        (page.getJavascriptInterface("android") as JsBridge).postMessage("""{"scheme":"nav://home?event=didFetch","value":{}}""")
        // The display is built on a background thread and handed to the page on the main thread.
        TabScreenStart.waitFor { page.lastEvaluatedJavascript != null }
        val call = Regex("nativeEvent\\('load', '(.*)'\\)").find(page.lastEvaluatedJavascript)!!
        val display = JSONObject(String(Base64.decode(call.groupValues[1], Base64.DEFAULT)))
        assertEquals("free", display.getString("type"))
    }
}
