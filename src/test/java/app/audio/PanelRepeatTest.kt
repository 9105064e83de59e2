package app.audio

import android.view.View
import androidx.media3.common.Player
import app.audio.playback.AudioPlayerFragment
import app.audiodownload.firstTrackInThePanel
import app.bookshelf.TabScreenStart
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.service.AudioService2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The listen tab's audio plays through the player panel's MediaController on AudioService2's session (the
// one StubServerApp binds), and the panel's A and B pins set the repeat the service loops.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class PanelRepeatTest {
    @Test
    @Config(qualifiers = "h1500dp")
    fun thePanelPlaysTheBooksAudioAndSetsAnABRepeat() {
        val service = (RuntimeEnvironment.getApplication() as StubServerApp).audio.get()
        // The home opens the book's top, and its 聴く tile the listen tab; the listen list hands the book's audio
        // to the panel, downloads the first track and ends with the guidance check.
        val (_, listen) = firstTrackInThePanel()

        val panel = listen.audioPlayer
        val player = service.mediaSession.player
        setPinsAt1And2s(panel, service)
        assertEquals("1", player.currentMediaItem?.mediaId)
        // The pins show at their times on the panel, and the service holds them.
        assertEquals(listOf("0:00:01", "0:00:02"), listOf(panel.titleView!!.text, panel.subtitleView!!.text).map { it.toString() })
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(panel.leftIcon!!.visibility, panel.rightIcon!!.visibility))
        val (a, b) = service.abRepeatStart!! to service.abRepeatEnd!!
        assertTrue("$a $b", a in 1000..1999 && b in 2000..2999)

        // Played past pin B, the track goes back to pin A and plays on from there (it would else end at 4 s). Right
        // after the jump the player goes idle and buffers again, which a poll of its position can miss: the jump back is
        // seen as the seek it is.
        var jumpedBack: Pair<Long, Long>? = null
        var playsOn = false
        player.addListener(object : Player.Listener {
            override fun onPositionDiscontinuity(old: Player.PositionInfo, new: Player.PositionInfo, reason: Int) {
                if (reason == Player.DISCONTINUITY_REASON_SEEK && jumpedBack == null) jumpedBack = old.positionMs to new.positionMs
            }
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                playsOn = playsOn || (isPlaying && jumpedBack != null)
            }
        })
        TabScreenStart.waitFor { jumpedBack != null && (playsOn || player.isPlaying) }
        assertTrue("$jumpedBack", jumpedBack.let { it != null && it.first > b && it.second == a })
        assertTrue(playsOn || player.isPlaying)
        assertEquals(0, player.currentMediaItemIndex)
    }

    // With both pins set, paused and rewound before pin A, the pin B button takes pin B off again, in the panel and
    // in the service's loop.
    @Test
    @Config(qualifiers = "h1500dp")
    fun pinBComesOffWhilePlaybackStandsBeforePinA() {
        val service = (RuntimeEnvironment.getApplication() as StubServerApp).audio.get()
        val (_, listen) = firstTrackInThePanel()

        val panel = listen.audioPlayer
        val player = service.mediaSession.player
        setPinsAt1And2s(panel, service)
        panel.btnPlayPause.performClick()
        TabScreenStart.waitFor { !player.isPlaying }
        panel.btnRewind.performClick()
        TabScreenStart.waitFor { player.currentPosition < service.abRepeatStart!! }
        panel.btnSleepTimer!!.performClick()
        TabScreenStart.waitFor { service.abRepeatEnd == null }
        assertEquals(null, service.abRepeatEnd)
        assertEquals(View.INVISIBLE, panel.rightIcon!!.visibility)
    }

    // Plays the track to 1 s (pin A), skips forward to 2 s and sets pin B there: the panel's pin button sets both.
    private fun setPinsAt1And2s(panel: AudioPlayerFragment, service: AudioService2) {
        panel.btnPlayPause.performClick()
        TabScreenStart.waitFor { panel.currTime.text.toString() == "0:00:01" }
        assertTrue(panel.viewModel.uiStateFlow.value.isPlaying)
        panel.btnSkipForward!!.performClick()
        TabScreenStart.waitFor { panel.currTime.text.toString() == "0:00:02" }
        panel.btnSleepTimer!!.performClick()
        TabScreenStart.waitFor { service.abRepeatEnd != null }
    }
}
