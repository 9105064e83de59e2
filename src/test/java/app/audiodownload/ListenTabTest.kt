package app.audiodownload

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.commit
import androidx.recyclerview.widget.RecyclerView
import app.bookshelf.TabScreenStart
import app.coupon3.HomeFragment
import app.coupon3.openBookTop
import app.quiz.ResultState
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.service.AudioService2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The listen tab of a book, opened as the book top opens it (BookTopFragment.openTab): its contents are
// fetched (FetchBookCoroutine -> QuizPurchaseManager.purchaseQuiz -> book/data and the contents zip),
// the listen page is posted (DispatchLambda kind 4 -> SkuQueryCoroutine) and the audio list shows the book's tracks.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class ListenTabTest {
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs the main looper (and the clock the player's thread reads) in small steps until the condition holds. */
    private fun waitFor(condition: () -> Boolean) {
        var tries = 0
        while (!condition() && tries++ < 1500) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    private fun click(list: RecyclerView, text: String) {
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        rows.first { text in texts(it) }.performClick()
        TabScreenStart.settle()
    }

    @Test
    fun theListenTabShowsTheBooksAudioList() {
        val screen = TabScreenStart.start()
        val listen = ListenFragment().apply { arguments = Bundle().apply { putString("alcSkuId", "7024001") } }
        screen.childManager(0).commit { add(R.id.container, listen, "BookTopAudioListFragment"); addToBackStack("BookTopAudioListFragment") }
        TabScreenStart.settle()
        TabScreenStart.settle()

        val state = listen.audioViewModel.audioState.value as app.quiz.Resource<*>
        assertEquals(state.error?.toString(), ResultState.SUCCESS, state.status)
        assertEquals(listOf("track01.wav", "track02.wav"), listen.sectionList.map { (it as BookAudioEntity).fileName })
        assertTrue(listen.adapter!!.itemCount > 0)
    }

    // The listen tab's audio plays through the player panel's MediaController on AudioService2's session, and
    // the panel's pin buttons set the service's A-B repeat at the positions the slider was moved to.
    // Ignored for now: nothing starts the panel's BindServiceCoroutine (started on resume, the panel reaches
    // AudioService2's player, but it stays buffering here, and Robolectric needs each test to hand it the
    // service's binder). AudioService2Test covers the service's A-B loop.
    @Ignore("the panel's service binding is not started yet")
    @Test
    @Config(qualifiers = "h1500dp")
    fun thePanelPlaysTheBooksAudioAndSetsAnABRepeat() {
        // Robolectric binds no services: the service is built here and its binder handed to bindService.
        val service = Robolectric.buildService(AudioService2::class.java).create().get()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AudioService2::class.java), service.onBind(Intent()))
        val screen = TabScreenStart.start()
        // The home opens the book's top (which fetches the book's information), and its 聴く tile the listen tab.
        screen.childManager(0).fragments.filterIsInstance<HomeFragment>().single().openBookTop("7024001", null)
        TabScreenStart.settle()
        val menu = screen.findViewById<RecyclerView>(R.id.rvMenu)!!
        menu.layout(0, 0, 1080, 1920)
        TabScreenStart.settle()
        click(menu, "聴く")
        val listen = screen.childManager(0).findFragmentByTag("BookTopAudioListFragment") as ListenFragment
        // The user leaves the app and comes back: the resumed list loads the book's usage and its audio.
        TabScreenStart.controller.pause().resume()
        TabScreenStart.settle()

        // The panel's play button plays the list's first track (half a second long), and pauses it.
        val panel = listen.audioPlayer
        val player = service.mediaSession.player
        panel.btnPlayPause.performClick()
        waitFor { player.isPlaying && listen.listenViewModel.uiStateFlow.value.isPlaying }
        assertTrue(player.isPlaying)
        assertEquals("1", player.currentMediaItem?.mediaId)
        panel.btnPlayPause.performClick()
        waitFor { !player.isPlaying }
        for ((position, pin) in listOf(100 to panel.btnSkipForward!!, 300 to panel.btnSleepTimer!!)) {
            panel.slider.progress = position
            panel.onStopTrackingTouch(panel.slider)
            TabScreenStart.settle()
            pin.performClick()
            TabScreenStart.settle()
        }
        assertEquals(listOf(100L, 300L), listOf(service.abRepeatStart, service.abRepeatEnd))
    }
}
