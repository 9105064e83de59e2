package app.trialend

import android.webkit.WebView
import app.bookshelf.TabScreenStart
import app.coupon3.HomeFragment
import app.userid.LoadLanbelixUserIdUseCase
import app.web.JsBridge
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

// The auto trial has run out: the trial-end dialog's guide page posts its load message as it loads
// (auto-trial-end.html), and the app answers it with the page's load event.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class TrialEndGuideLoadTest {

    @Test
    fun theGuidePageGetsItsLoadEvent() {
        val app = RuntimeEnvironment.getApplication() as StubServerApp
        val uuid = LoadLanbelixUserIdUseCase(app.repository.kvStore)()
        app.server.clock = { System.currentTimeMillis() - 8 * 86_400_000L }
        (URL(app.server.v2Url + "user-subscription-trial/").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write("""{"appUuid":"$uuid"}""".toByteArray()) }
            assertEquals(200, responseCode)
        }
        app.server.clock = System::currentTimeMillis

        val tab = TabScreenStart.start()
        val home = tab.childManager(0).fragments.filterIsInstance<HomeFragment>().single()
        val dialog = home.childFragmentManager.findFragmentByTag(TrialEndDialogFragment::class.java.simpleName) as TrialEndDialogFragment
        val guide = dialog.childFragmentManager.fragments.filterIsInstance<TrialEndGuideFragment>().single()
        val page = shadowOf(guide.requireView().findViewById<WebView>(R.id.browserView))
        assertEquals("file:///android_asset/html/base2/auto-trial-end.html", page.lastLoadedUrl)
        // What the page posts as it loads.
        val html = app.assets.open("html/base2/auto-trial-end.html").reader().readText()
        val onLoad = Regex("window\\.onload = function \\(\\) \\{ post\\('(\\w+)'\\)").find(html)!!.groupValues[1]
        (page.getJavascriptInterface("android") as JsBridge).postMessage("""{"scheme":"nav://trialEnd?action=$onLoad","value":{}}""")
        TabScreenStart.waitFor { page.lastEvaluatedJavascript != null }
        assertEquals("window.nativeEvent && nativeEvent('load', '');", page.lastEvaluatedJavascript)
    }
}
