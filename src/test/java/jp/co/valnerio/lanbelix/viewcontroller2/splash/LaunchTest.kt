package jp.co.valnerio.lanbelix.viewcontroller2.splash

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.ui.toc.walkthrough.WalkthroughActivity
import jp.co.valnerio.lanbelix.viewcontroller.PrivacyAgreeActivity
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The launcher's splash runs its start-up steps on the stub server, asks for the privacy agreement
// on a first start, and once it is given opens the tab screen, which starts the walkthrough.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class LaunchTest {

    // The steps run on background threads and post back to the main thread.
    private fun settle() = repeat(50) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theSplashLeadsThroughThePrivacyAgreementToTheTabScreen() {
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivityV2::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val permission = shadowOf(splash).nextStartedActivityForResult
        assertEquals(10, permission.requestCode)
        splash.onRequestPermissionsResult(10, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle()
        assertEquals(100, splash.progress)

        val agreement = shadowOf(splash).nextStartedActivityForResult
        assertEquals(PrivacyAgreeActivity::class.java.name, agreement.intent.component!!.className)
        shadowOf(splash).receiveResult(agreement.intent, Activity.RESULT_OK, null)
        settle()

        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        val tab = started.single { it.component?.className == LanbelixTabBarViewControllerActivityV2::class.java.name }
        assertTrue(splash.isFinishing)
        val screen = Robolectric.buildActivity(LanbelixTabBarViewControllerActivityV2::class.java, tab).setup().get()
        settle()
        assertTrue(texts(screen.window.decorView).containsAll(listOf("ホーム", "本棚", "学習履歴", "設定")))
        assertEquals(WalkthroughActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
