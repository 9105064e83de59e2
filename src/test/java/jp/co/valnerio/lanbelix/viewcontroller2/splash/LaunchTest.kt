package jp.co.valnerio.lanbelix.viewcontroller2.splash

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import app.bookshelf.TabScreenStart.settle
import app.bookshelf.TabScreenStart.texts
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.ui.toc.coupon.CouponActivity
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
// on a first start, and then routes to the tab screen or to where a link points.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class LaunchTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Starts the splash as the launcher does and answers the microphone request it makes. */
    private fun startSplash(intent: Intent): SplashActivityV2 {
        val splash = Robolectric.buildActivity(SplashActivityV2::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(10, shadowOf(splash).nextStartedActivityForResult.requestCode)
        splash.onRequestPermissionsResult(10, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle()
        return splash
    }

    // Robolectric hands back the started activities newest first.
    private fun startedActivities() = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    // A first start: the agreement is given, and the tab screen the splash opens is shown.
    @Test
    fun theSplashLeadsThroughThePrivacyAgreementToTheTabScreen() {
        val splash = startSplash(Intent(Intent.ACTION_MAIN))
        assertEquals(100, splash.progress)
        val agreement = shadowOf(splash).nextStartedActivityForResult
        assertEquals(PrivacyAgreeActivity::class.java.name, agreement.intent.component!!.className)
        shadowOf(splash).receiveResult(agreement.intent, Activity.RESULT_OK, null)
        settle()
        val tab = startedActivities().single { it.component?.className == LanbelixTabBarViewControllerActivityV2::class.java.name }
        assertTrue(splash.isFinishing)
        val screen = Robolectric.buildActivity(LanbelixTabBarViewControllerActivityV2::class.java, tab).setup().get()
        settle()
        assertTrue(texts(screen.window.decorView).containsAll(listOf("ホーム", "本棚", "学習履歴", "設定")))
        assertEquals(WalkthroughActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aCouponLinkOpensTheCouponScreenOverHome() {
        RepositoryKvStore(app).setInt(1, RepositoryKvStore.DataKeys.AgreeVersion)
        startSplash(Intent(Intent.ACTION_VIEW, Uri.parse("lanbelix://open?couponCode=SPRING")))
        val started = startedActivities().filter { it.component != null }.reversed()
        assertEquals(listOf(LanbelixTabBarViewControllerActivityV2::class.java.name, CouponActivity::class.java.name),
            started.map { it.component!!.className })
        assertEquals("SPRING", started[1].getStringExtra("couponCode"))
    }
}
