package app.remoteconfig

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.texts
import booktop.BookTopFromHome
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// From the app's start: a forced_update that names a version above the installed one (1) asks for the update
// when the book top opens (its update button opens the app's store page) and when the splash starts.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class ForcedUpdateTest {

    // RemoteDataCache keeps what it read for the process, which runs both tests: each first start finds none.
    @Before
    fun noneReadYet() {
        RemoteDataCache.forcedUpdate = null
    }

    @Test
    fun aNewerVersionInForcedUpdateAsksForTheUpdateOnTheBookTop() {
        val bookTop = BookTopFromHome.open(before = { RemoteDataCache.forcedUpdate = JSONObject("""{"versionCode": 2}""") })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(texts(dialog.window!!.decorView).toString(), texts(dialog.window!!.decorView).contains("アップデートのお知らせ"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TabScreenStart.settle()
        val activity = bookTop.requireActivity()
        assertEquals("market://details?id=" + activity.packageName, shadowOf(activity).nextStartedActivity.dataString)
    }

    // The remote config is read once the agreement is given, so the app's next start asks before its startup steps;
    // あとで (the update is not required) goes on to the tab screen.
    @Test
    fun aNewerVersionInTheRemoteConfigIsAskedForAtTheNextStart() {
        RemoteDataCache.getRemoteConfig().setDefaultsAsync(mapOf("forced_update" to """{"versionCode": 2}"""))
        TabScreenStart.start()
        val splash = Robolectric.buildActivity(SplashActivityV2::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        splash.onRequestPermissionsResult(10, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        TabScreenStart.settle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(texts(dialog.window!!.decorView).toString(), texts(dialog.window!!.decorView).contains("アップデートのお知らせ"))
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        TabScreenStart.settle()
        val app = RuntimeEnvironment.getApplication()
        assertEquals(LanbelixTabBarViewControllerActivityV2::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
