package app.audio

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audiodownload.ListenFragment
import app.bookshelf.TabScreenStart
import app.coupon3.HomeFragment
import app.coupon3.openBookTop
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The listen tab's audio plays through the player panel's MediaController on AudioService2's session (the
// one StubServerApp binds), and the panel's A and B pins set the repeat the service loops.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class PanelRepeatTest {
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun click(list: RecyclerView, text: String) {
        list.layout(0, 0, 1080, 1920)
        TabScreenStart.settle()
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }.performClick()
        TabScreenStart.settle()
    }

    /** Runs the main looper (and the clock the player's thread reads) in small steps until the condition holds. */
    private fun waitFor(condition: () -> Boolean) {
        var tries = 0
        while (!condition() && tries++ < 1500) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    @Test
    @Config(qualifiers = "h1500dp")
    fun thePanelPlaysTheBooksAudioAndSetsAnABRepeat() {
        val app = RuntimeEnvironment.getApplication() as StubServerApp
        val service = app.audio.get()
        val screen = TabScreenStart.start()
        // The home opens the book's top, and its 聴く tile the listen tab.
        screen.childManager(0).fragments.filterIsInstance<HomeFragment>().single().openBookTop("7024001", null)
        TabScreenStart.settle()
        // The listen list hands the book's audio to the panel, downloads the first track and ends with the
        // guidance check. The download takes a network's time, so its queue (started as it is made) is
        // bound to its indicator before it ends.
        app.server.cdnLatencyMs = 300
        click(screen.findViewById(R.id.rvMenu)!!, "聴く")
        val listen = screen.childManager(0).findFragmentByTag("BookTopAudioListFragment") as ListenFragment
        waitFor { listen.audioViewModel.eventLiveData.value != null }
        click(listen.requireView().findViewById(R.id.recyclerView)!!, "1-1 Greetings")

        val panel = listen.audioPlayer
        val player = service.mediaSession.player
        panel.btnPlayPause.performClick()
        waitFor { panel.currTime.text.toString() == "0:00:01" }
        assertEquals("1", player.currentMediaItem?.mediaId)
        assertTrue(panel.viewModel.uiStateFlow.value.isPlaying)
        panel.btnSkipForward!!.performClick()
        waitFor { panel.currTime.text.toString() == "0:00:02" }
        panel.btnSleepTimer!!.performClick()
        waitFor { service.abRepeatEnd != null }
        // The pins show at their times on the panel, and the service holds them.
        assertEquals(listOf("0:00:01", "0:00:02"), listOf(panel.titleView!!.text, panel.subtitleView!!.text).map { it.toString() })
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(panel.leftIcon!!.visibility, panel.rightIcon!!.visibility))
        val (a, b) = service.abRepeatStart!! to service.abRepeatEnd!!
        assertTrue("$a $b", a in 1000..1999 && b in 2000..2999)

        // Played past pin B, the track goes back to pin A and plays on from there (it would else end at 4 s).
        var passedB = false
        waitFor { passedB = passedB || player.currentPosition > b; passedB && player.currentPosition < b }
        waitFor { player.isPlaying }
        assertTrue("$passedB ${player.currentPosition}", passedB && player.isPlaying && player.currentPosition in a until b)
        assertEquals(0, player.currentMediaItemIndex)
    }
}
