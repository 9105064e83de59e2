package app.trialend

import app.coupon3.HomeFragment
import app.bookshelf.TabScreenStart
import app.userid.LoadLanbelixUserIdUseCase
import jp.co.valnerio.lanbelix.StubServerApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

// The auto trial the server started eight days ago has run out: at the next start the home tab shows
// the trial-end dialog, and closing it ends the trial for good.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class TrialEndCloseTest {

    @Test
    fun closingTheTrialEndDialogEndsTheTrial() {
        val app = RuntimeEnvironment.getApplication() as StubServerApp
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

        // The app's start: the splash asks for the trial and stores the expiry the server answers.
        val tab = TabScreenStart.start()

        val home = tab.childManager(0).fragments.filterIsInstance<HomeFragment>().single()
        val dialog = home.childFragmentManager.findFragmentByTag(TrialEndDialogFragment::class.java.simpleName) as TrialEndDialogFragment
        assertTrue(dialog.dialog!!.isShowing)
        dialog.dialog!!.cancel()
        TabScreenStart.settle()
        assertTrue(app.subscriptionService.subscriptionManager.getAutoTrial().isEnded)
    }
}
