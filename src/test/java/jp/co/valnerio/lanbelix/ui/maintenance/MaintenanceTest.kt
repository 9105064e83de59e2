/*
 * Seeds the remote config's defaults with a maintenance window, starts the app through
 * TabScreenStart, and finds the MaintenanceActivity launch among the started activities. The
 * screen is then built from that intent and its Compose texts are read. Tapping the restart text
 * must finish the screen and start SplashActivityV2.
 */
package jp.co.valnerio.lanbelix.ui.maintenance

import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.composeTexts
import app.remoteconfig.RemoteDataCache
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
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

// A maintenance window in the remote config: the start opens the maintenance screen with the message
// and the window's end, and its button starts the app again from the splash.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class MaintenanceTest {

    @Test
    fun aMaintenanceWindowOpensTheMaintenanceScreenWhichRestartsFromTheSplash() {
        val app = RuntimeEnvironment.getApplication()
        val message = "Maintenance in progress"
        // The window's start is long past and its end far ahead, so the current time falls inside
        // it.
        RemoteDataCache.getRemoteConfig().setDefaultsAsync(mapOf("maintenance_message" to
            """{"message_ja":"$message","message_en":"$message","start":"2000-01-01 00:00:00","end":"2999-12-31 23:00:00"}"""))
        TabScreenStart.start()
        // nextStartedActivity returns null once the queue is empty, which ends the sequence, and
        // first then throws if no maintenance launch was queued.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == MaintenanceActivity::class.java.name }
        val screen = Robolectric.buildActivity(MaintenanceActivity::class.java, opened).setup().get()
        // settle lets the screen's content finish before its texts are read.
        TabScreenStart.settle()

        val texts = composeTexts(screen.window.decorView)
        // Besides the message, two resource strings given by raw id must be on screen.
        assertTrue(texts.containsAll(listOf(message, app.getString(0x7f140229), app.getString(0x7f14022f))))
        // The window's end is shown in slash-separated form, so only its leading part is checked.
        assertTrue(texts.any { it.startsWith("2999/12/31") })
        TabScreenStart.composeTap(screen.window.decorView, app.getString(R.string.maintenance_restart))
        assertTrue(screen.isFinishing)
        assertEquals(SplashActivityV2::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
