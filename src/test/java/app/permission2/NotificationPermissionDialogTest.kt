/*
 * Starts the tab screen past its walkthrough, turns notifications off through the shadow
 * NotificationManager, and opens the news screen from the home menu. Robolectric records started
 * activities without launching them, so the test takes the recorded intent and builds NewsActivity
 * from it. Leaving through the up button shows the dialog, and the seen flag is read from the app
 * repository's key-value store before and after that.
 */
package app.permission2

import android.app.NotificationManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.bookshelf.TabScreenStart
import app.coupon3.HomeFragment
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.viewcontroller.course.NewsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.annotation.Config

// With notifications off, leaving the news screen (opened from the home tab's menu) shows the
// notification-permission dialog once: it records that it was seen, and its close ends the screen.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class NotificationPermissionDialogTest {

    @Test
    fun leavingTheNewsShowsTheDialogOnceAndRecordsItSeen() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val tab = TabScreenStart.pastWalkthrough(TabScreenStart.start())
        // Notifications are switched off only after the tab screen has started. The seen flag is
        // still false at this point.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val kvStore = app.repository.kvStore
        assertFalse(kvStore.getBool(RepositoryKvStore.DataKeys.HasSeenNotificationPermissionDialog))

        // The home tab's menu (HomeFragment is the menu provider it registers on resume).
        tab.childManager(0).fragments.filterIsInstance<HomeFragment>().single().onMenuItemSelected(RoboMenuItem(R.id.menu_notice))
        // The menu handler only records an intent, which must name NewsActivity.
        val started = shadowOf(tab).nextStartedActivity
        assertEquals(NewsActivity::class.java.name, started.component!!.className)
        val news = Robolectric.buildActivity(NewsActivity::class.java, started).setup().get()
        TabScreenStart.settle()
        // The toolbar's up button (android.R.id.home) is the way out that brings up the dialog.
        shadowOf(news).clickMenuItem(android.R.id.home)
        TabScreenStart.settle()

        // The dialog is found by its fragment tag. The seen flag is already stored, and the news
        // screen stays open while the dialog shows.
        val dialog = news.supportFragmentManager.findFragmentByTag("PushNotificationFragment") as NotificationPermissionDialogFragment
        assertTrue(kvStore.getBool(RepositoryKvStore.DataKeys.HasSeenNotificationPermissionDialog))
        assertFalse(news.isFinishing)
        // The close control is a Compose node, found by its content description "Close" in the
        // unmerged semantics tree. Its OnClick action is invoked directly.
        TabScreenStart.composeNodes(dialog.dialog!!.window!!.decorView, merged = false)
            .first { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Close") }.config[SemanticsActions.OnClick].action!!.invoke()
        TabScreenStart.settle()
        // The news screen finishes only after the dialog's close.
        assertTrue(news.isFinishing)
    }
}
