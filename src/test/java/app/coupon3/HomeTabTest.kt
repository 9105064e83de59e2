package app.coupon3

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.webkit.WebView
import app.web.JsBridge
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.ui.toc.walkthrough.WalkthroughActivity
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The home tab: once the first start's walkthrough returns, the home page is loaded, and when it
// asks for its data it is sent the home display of a new (FREE) user.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class HomeTabTest {

    private fun settle() = repeat(30) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    @Test
    fun theHomePageGetsAFreeUsersDisplay() {
        val app = RuntimeEnvironment.getApplication()
        val tab = Robolectric.buildActivity(LanbelixTabBarViewControllerActivityV2::class.java,
            Intent(app, LanbelixTabBarViewControllerActivityV2::class.java)).setup().get()
        settle()
        val walkthrough = shadowOf(tab).nextStartedActivityForResult
        assertEquals(WalkthroughActivity::class.java.name, walkthrough.intent.component!!.className)
        shadowOf(tab).receiveResult(walkthrough.intent, Activity.RESULT_OK, Intent())
        settle()

        val page = shadowOf(tab.findViewById<WebView>(R.id.browser_view))
        assertEquals("file:///android_asset/html/base2/home.html", page.lastLoadedUrl)
        // Once loaded, the page asks for its data.
        (page.getJavascriptInterface("android") as JsBridge).postMessage("""{"scheme":"nav://home?event=didFetch","value":{}}""")
        // The display is built on a background thread and handed to the page on the main thread.
        val deadline = System.currentTimeMillis() + 10_000
        while (page.lastEvaluatedJavascript == null && System.currentTimeMillis() < deadline) settle()
        val call = Regex("nativeEvent\\('load', '(.*)'\\)").find(page.lastEvaluatedJavascript)!!
        val display = JSONObject(String(Base64.decode(call.groupValues[1], Base64.DEFAULT)))
        assertEquals("free", display.getString("type"))
    }
}
