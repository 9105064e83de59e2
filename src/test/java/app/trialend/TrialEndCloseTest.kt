package app.trialend

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import app.coupon3.HomeFragment
import app.userid.LoadLanbelixUserIdUseCase
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2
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

    private fun settle() = repeat(30) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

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
        val splash = Robolectric.buildActivity(SplashActivityV2::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        splash.onRequestPermissionsResult(shadowOf(splash).nextStartedActivityForResult.requestCode,
            arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle()
        shadowOf(splash).receiveResult(shadowOf(splash).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        settle()
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.single { it.component?.className == LanbelixTabBarViewControllerActivityV2::class.java.name }
        val tab = Robolectric.buildActivity(LanbelixTabBarViewControllerActivityV2::class.java, intent).setup().get()
        settle()

        val home = tab.childManager(0).fragments.filterIsInstance<HomeFragment>().single()
        val dialog = home.childFragmentManager.findFragmentByTag(TrialEndDialogFragment::class.java.simpleName) as TrialEndDialogFragment
        assertTrue(dialog.dialog!!.isShowing)
        dialog.dialog!!.cancel()
        settle()
        assertTrue(app.subscriptionService.subscriptionManager.getAutoTrial().isEnded)
    }
}
