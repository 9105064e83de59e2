package app.trialend

import android.webkit.WebView
import app.coupon3.HomeFragment
import app.bookshelf.TabScreenStart
import app.userid.LoadLanbelixUserIdUseCase
import app.web.JsBridge
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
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

// The auto trial the server started eight days ago has run out: at the next start the home tab shows
// the trial-end dialog; its guide page gets its load event, and closing it ends the trial for good.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class TrialEndCloseTest {

    private val app get() = RuntimeEnvironment.getApplication() as StubServerApp

    // The app's start after the trial ran out: the splash asks for the trial and stores the expiry the
    // server answers, and the home tab shows the trial-end dialog.
    private fun startAfterTheTrial(): TrialEndDialogFragment {
        val uuid = LoadLanbelixUserIdUseCase(app.repository.kvStore)()
        // Started eight days ago: the seven-day trial is over by the server's time.
        app.server.clock = { System.currentTimeMillis() - 8 * 86_400_000L }
        (URL(app.server.v2Url + "user-subscription-trial/").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write("""{"appUuid":"$uuid"}""".toByteArray()) }
            assertEquals(200, responseCode)
        }
        app.server.clock = System::currentTimeMillis
        val home = TabScreenStart.start().childManager(0).fragments.filterIsInstance<HomeFragment>().single()
        return home.childFragmentManager.findFragmentByTag(TrialEndDialogFragment::class.java.simpleName) as TrialEndDialogFragment
    }

    @Test
    fun closingTheTrialEndDialogEndsTheTrial() {
        val dialog = startAfterTheTrial()
        assertTrue(dialog.dialog!!.isShowing)
        dialog.dialog!!.cancel()
        TabScreenStart.settle()
        assertTrue(app.subscriptionService.subscriptionManager.getAutoTrial().isEnded)
    }

    // The screen turns while the dialog shows: the dialog comes back holding its one guide page.
    @Test
    fun theDialogKeepsOneGuidePageWhenTheScreenTurns() {
        startAfterTheTrial()
        TabScreenStart.controller.recreate()
        TabScreenStart.settle()
        val home = TabScreenStart.controller.get().childManager(0).fragments.filterIsInstance<HomeFragment>().single()
        val dialogs = home.childFragmentManager.fragments.filterIsInstance<TrialEndDialogFragment>()
        assertTrue(dialogs.isNotEmpty())
        for (dialog in dialogs) assertEquals(1, dialog.childFragmentManager.fragments.filterIsInstance<TrialEndGuideFragment>().size)
    }

    // The guide page (auto-trial-end.html) posts its load message as it loads, and the app answers it
    // with the page's load event.
    @Test
    fun theGuidePageGetsItsLoadEvent() {
        val guide = startAfterTheTrial().childFragmentManager.fragments.filterIsInstance<TrialEndGuideFragment>().single()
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
