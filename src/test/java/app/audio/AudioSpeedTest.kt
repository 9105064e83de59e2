package app.audio

import android.app.Activity
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.audiodownload.ListenFragment
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.find
import app.bookshelf.TabScreenStart.texts
import app.coupon3.HomeFragment
import app.coupon3.openBookTop
import jp.co.valnerio.lanbelix.R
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

    private fun click(list: RecyclerView, text: String) {
        list.layout(0, 0, 1080, 1920)
        TabScreenStart.settle()
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }.performClick()
        TabScreenStart.settle()
    }

    @Test
    @Config(qualifiers = "h1500dp")
    fun aSpeedChosenInTheSettingsIsTheSpeedThePlayerPlaysAt() {
        val app = RuntimeEnvironment.getApplication() as StubServerApp
        val player = app.audio.get().mediaSession.player
        val screen = TabScreenStart.start()
        screen.childManager(0).fragments.filterIsInstance<HomeFragment>().single().openBookTop("7024001", null)
        TabScreenStart.settle()
        app.server.cdnLatencyMs = 300
        click(screen.findViewById(R.id.rvMenu)!!, "聴く")
        val listen = screen.childManager(0).findFragmentByTag("BookTopAudioListFragment") as ListenFragment
        TabScreenStart.waitFor { listen.audioViewModel.eventLiveData.value != null }
        click(listen.requireView().findViewById(R.id.recyclerView)!!, "1-1 Greetings")
        val panel = listen.audioPlayer
        panel.btnPlayPause.performClick()
        TabScreenStart.waitFor { player.isPlaying }
        assertEquals(1.0f, player.playbackParameters.speed)

        panel.btnSpeed!!.performClick()
        val request = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(AudioSettingSpeedActivity::class.java.name, request.component!!.className)
        val settings = Robolectric.buildActivity(AudioSettingSpeedActivity::class.java, request).setup().get()
        find(settings.window.decorView, Button::class.java) { it.text.toString() == "1.5x" }!!.performClick()
        val returned = shadowOf(settings)
        assertEquals(Activity.RESULT_OK, returned.resultCode)
        shadowOf(screen).receiveResult(request, returned.resultCode, returned.resultIntent)
        TabScreenStart.waitFor { player.playbackParameters.speed == 1.5f }
        assertEquals(1.5f, player.playbackParameters.speed)
        assertEquals("1.5x", panel.btnSpeed!!.text.toString())
    }
}
