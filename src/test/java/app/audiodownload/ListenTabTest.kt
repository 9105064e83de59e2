package app.audiodownload

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.texts
import app.coupon3.HomeFragment
import app.coupon3.openBookTop
import app.model.AppConfig
import app.quiz2.EventTypeInfo
import app.userid.LoadLanbelixUserIdUseCase
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.viewcontroller.GuidanceActivity
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The book's usage as another device of the user leaves it on the user API.
fun postUsage(uuid: String, track: Int, lastUse: String) {
    val listened = """{\"alcSkuId\":\"7024001\",\"listen\":{\"currentAudioNumber\":$track,\"audioTime\":{\"second\":2.0},\"lastUse\":\"$lastUse\"}}"""
    val usage = """{"realmDataList":[{"tid":"usage-1","appUuid":"$uuid","alcSkuId":"7024001","jsonData":"$listened","jsonDataLogined":""}],"appPlatform":"android"}"""
    OkHttpClient().newCall(Request.Builder().url(AppConfig.apiBaseUrl + "user-book-usage/$uuid")
        .post(usage.toRequestBody("application/json".toMediaType())).build()).execute().close()
}

// The app's start and the home's book top of the book: the tab screen and the book top's 聴く tile.
fun bookTop(): Pair<LanbelixTabBarViewControllerActivityV2, () -> View> {
    val screen = TabScreenStart.start()
    screen.childManager(0).fragments.filterIsInstance<HomeFragment>().single().openBookTop("7024001", null)
    TabScreenStart.settle()
    val menu = screen.findViewById<RecyclerView>(R.id.rvMenu)!!
    menu.layout(0, 0, 1080, 1920)
    TabScreenStart.settle()
    return screen to { (0 until menu.childCount).map { menu.getChildAt(it) }.first { "聴く" in texts(it) } }
}

// bookTop()'s 聴く tile tapped and the listen list's first track handed to the player panel. The track's download
// takes a network's time, so its queue (started as it is made) is bound to its indicator before it ends.
fun firstTrackInThePanel(): Pair<LanbelixTabBarViewControllerActivityV2, ListenFragment> {
    val (screen, listenTile) = bookTop()
    (RuntimeEnvironment.getApplication() as StubServerApp).server.cdnLatencyMs = 300
    listenTile().performClick()
    TabScreenStart.settle()
    val listen = screen.childManager(0).findFragmentByTag("BookTopAudioListFragment") as ListenFragment
    TabScreenStart.waitFor { listen.audioViewModel.eventLiveData.value != null }
    val tracks = listen.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
    tracks.layout(0, 0, 1080, 1920)
    TabScreenStart.settle()
    (0 until tracks.childCount).map { tracks.getChildAt(it) }.first { "1-1 Greetings" in texts(it) }.performClick()
    TabScreenStart.settle()
    return screen to listen
}

// firstTrackInThePanel()'s track played for a second and paused (the listen tab saves where it stands).
fun aTrackPlayed(): LanbelixTabBarViewControllerActivityV2 {
    val (screen, listen) = firstTrackInThePanel()
    val panel = listen.audioPlayer
    panel.btnPlayPause.performClick()
    TabScreenStart.waitFor { panel.currTime.text.toString() == "0:00:01" }
    panel.btnPlayPause.performClick()
    TabScreenStart.settle()
    return screen
}

// A returning user: another device of the user left the book's listening at Track 02, 2 s in (its usage on the
// server, pulled at the app's start). The home opens the book's top and its 聴く tile the listen tab: the list
// shows the book's tracks, the player (AudioService2's session) stands at the saved place, and the tab's
// guidance opens, this first time.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class ListenTabTest {
    @Test
    fun theListenTabResumesTheSavedPositionAndOpensItsGuidance() {
        val app = RuntimeEnvironment.getApplication() as StubServerApp
        val uuid = LoadLanbelixUserIdUseCase(RepositoryKvStore(app))()
        postUsage(uuid, 1, "2026-12-10T10:00:00Z")
        val (screen, listenTile) = bookTop()
        // The track's download takes a network's time, so its queue is bound to its indicator before it ends.
        app.server.cdnLatencyMs = 300
        listenTile().performClick()
        TabScreenStart.settle()

        val listen = screen.childManager(0).findFragmentByTag("BookTopAudioListFragment") as ListenFragment
        assertEquals(listOf("track01.wav", "track02.wav"), listen.sectionList.map { (it as BookAudioEntity).fileName })
        val player = app.audio.get().mediaSession.player
        assertEquals(1, player.currentMediaItemIndex)
        // The saved 2 s (or the end of a sample track shorter than that).
        assertTrue(player.currentPosition.toString(), player.currentPosition >= minOf(2000L, player.duration - 1))
        val guidance = generateSequence { shadowOf(app).nextStartedActivity }
            .single { it.component?.className == GuidanceActivity::class.java.name }
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf(EventTypeInfo.bookAudio1, EventTypeInfo.bookAudio2, EventTypeInfo.bookAudio3),
            (guidance.getSerializableExtra("types") as Array<EventTypeInfo>).toList())
    }
}
