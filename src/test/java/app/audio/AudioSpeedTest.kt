/*
 * Plays the first track from the listen tab's panel and checks the session player starts at 1.0.
 * It then follows the speed button's request into AudioSettingSpeedActivity, taps 1.5x and feeds
 * the result back to the screen that asked. The player must end at 1.5, and the panel's button
 * must read 1.5x.
 */
package app.audio

import android.app.Activity
import android.widget.Button
import app.audiodownload.firstTrackInThePanel
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.find
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.viewcontroller.audio.AudioSettingSpeedActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// From the app's start, the listen tab's player opens the speed screen; the speed chosen there is what the
// player (AudioService2's session) plays at after returning, and the panel's button shows it.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class AudioSpeedTest {

    @Test
    @Config(qualifiers = "h1500dp")
    fun aSpeedChosenInTheSettingsIsTheSpeedThePlayerPlaysAt() {
        // The player is taken from the app's audio session before playback starts, so the same
        // object is watched throughout.
        val player = (RuntimeEnvironment.getApplication() as StubServerApp).audio.get().mediaSession.player
        val (screen, listen) = firstTrackInThePanel()
        val panel = listen.audioPlayer
        panel.btnPlayPause.performClick()
        // waitFor runs pending work until the condition holds, since the player does not report
        // playing right after the click.
        TabScreenStart.waitFor { player.isPlaying }
        assertEquals(1.0f, player.playbackParameters.speed)

        panel.btnSpeed!!.performClick()
        // The speed button must start the settings screen for a result. The captured intent is
        // used both to build that activity and to deliver its result.
        val request = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(AudioSettingSpeedActivity::class.java.name, request.component!!.className)
        val settings = Robolectric.buildActivity(AudioSettingSpeedActivity::class.java, request).setup().get()
        find(settings.window.decorView, Button::class.java) { it.text.toString() == "1.5x" }!!.performClick()
        val returned = shadowOf(settings)
        assertEquals(Activity.RESULT_OK, returned.resultCode)
        // The result the settings activity set is handed to the requesting screen here, as
        // returning to it would.
        shadowOf(screen).receiveResult(request, returned.resultCode, returned.resultIntent)
        // The speed changes only after the result is handled, so the test waits for it before
        // asserting.
        TabScreenStart.waitFor { player.playbackParameters.speed == 1.5f }
        assertEquals(1.5f, player.playbackParameters.speed)
        assertEquals("1.5x", panel.btnSpeed!!.text.toString())
    }
}
