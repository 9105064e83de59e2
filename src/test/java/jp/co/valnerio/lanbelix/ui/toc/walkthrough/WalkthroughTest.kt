package jp.co.valnerio.lanbelix.ui.toc.walkthrough

import android.app.Activity
import android.content.pm.PackageManager
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.settle
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.common.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The walkthrough the tab screen opens on a first start: its pages lead to the trial pages, whose
// last one closes it with the book-top flag.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class WalkthroughTest {

    private fun tap(activity: Activity, text: String) = TabScreenStart.composeTap(activity.window.decorView, text)

    @Test
    fun theWalkthroughEndsOnTheTrialPages() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val tab = TabScreenStart.startFree()
        val started = shadowOf(tab).nextStartedActivityForResult.intent
        assertEquals(WalkthroughActivity::class.java.name, started.component!!.className)
        val walkthrough = Robolectric.buildActivity(WalkthroughActivity::class.java, started).setup().get()
        settle()

        tap(walkthrough, app.getString(0x7f1403cb))
        // The push page asks for the notification permission; either answer goes on.
        tap(walkthrough, "Skip")
        val asked = shadowOf(walkthrough).lastRequestedPermission
        walkthrough.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        settle()
        // The attribute pages and the end page, then the two trial pages.
        repeat(5) { tap(walkthrough, "Skip") }

        assertTrue(walkthrough.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(walkthrough).resultCode)
        assertTrue(shadowOf(walkthrough).resultIntent.getBooleanExtra("closeInitialGuidanceToBookTop", false))
    }
}
