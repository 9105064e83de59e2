package jp.co.valnerio.lanbelix.ui.toc.walkthrough

import android.app.Activity
import android.content.pm.PackageManager
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.composeTexts
import app.bookshelf.TabScreenStart.settle
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The walkthrough the tab screen opens on a first start: the attribute page takes the language, the
// objective and the genres (kept on the device), the trial pages' last one closes it with the
// book-top flag, and the next start opens no walkthrough.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class WalkthroughTest {

    private fun tap(activity: Activity, text: String) = TabScreenStart.composeTap(activity.window.decorView, text)

    @Test
    fun theAttributePicksAreKeptAndTheNextStartOpensNoWalkthrough() {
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
        tap(walkthrough, "Skip")

        // The attribute page: one language, one objective, then up to three genres for English,
        // numbered in the order picked.
        val screen = walkthrough.window.decorView
        assertTrue(composeTexts(screen).containsAll(listOf("1/3", app.getString(0x7f140034), "English", "Chinese", "Korean")))
        tap(walkthrough, "English")
        tap(walkthrough, "Skip")
        assertTrue(composeTexts(screen).containsAll(listOf("2/3", app.getString(0x7f140035), "TOEIC", "Work")))
        tap(walkthrough, "Work")
        tap(walkthrough, "Skip")
        assertTrue(composeTexts(screen).containsAll(listOf("3/3", app.getString(0x7f140031), "News", "Culture", "Science")))
        tap(walkthrough, "Science")
        tap(walkthrough, "News")
        assertTrue(composeTexts(screen).containsAll(listOf("1", "2")))
        tap(walkthrough, "Skip")
        val kvStore = app.repository.kvStore
        assertEquals("English", kvStore.getString(DataKeys.LanbelixUserLearningLanguages, ""))
        assertEquals("Work", kvStore.getString(DataKeys.LanbelixUserPurpose, ""))
        assertEquals("[\"Science\",\"News\"]", kvStore.getString(DataKeys.LanbelixUserLearningGenres, ""))

        // The end page, then the two trial pages.
        repeat(3) { tap(walkthrough, "Skip") }
        assertTrue(walkthrough.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(walkthrough).resultCode)
        val result = shadowOf(walkthrough).resultIntent
        assertTrue(result.getBooleanExtra("closeInitialGuidanceToBookTop", false))

        // The home tab takes the result; at the next start the walkthrough stays closed.
        shadowOf(tab).receiveResult(started, Activity.RESULT_OK, result)
        settle()
        val again = TabScreenStart.startFree()
        val next = shadowOf(again).nextStartedActivityForResult
        assertNotEquals(WalkthroughActivity::class.java.name, next?.intent?.component?.className)
    }
}
