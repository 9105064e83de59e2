/*
 * A VolumeWarningListener stands in for the screen and turns each holder callback into a tag in
 * heard. The tests poll heard with waitFor, so its entries keep the order in which the holder
 * called back. releasePlayer runs after each test to free the player.
 */
package app.quiz3

import android.net.Uri
import app.audio2.VolumeWarningListener
import app.bookshelf.TabScreenStart.waitFor
import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The quiz screens' audio: a question's sound loads, tells the screen it is ready, and plays; a missing file warns. */
@RunWith(RobolectricTestRunner::class)
class PlayerViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val viewModel = PlayerViewModel()
    private val heard = mutableListOf<String>()
    private val screen = object : VolumeWarningListener {
        override fun onDismiss() { heard += "end" }
        // The load test waits for this tag before reading the duration, so the holder reports a
        // loaded source through onRetry.
        override fun onRetry() { heard += "ready" }
        override fun onWarning(e: Exception) { heard += "warning:${e.message}" }
    }

    @After
    fun release() = viewModel.releasePlayer()

    @Test
    fun questionAudioGetsReadyAndPlays() {
        viewModel.playerHolder.listener = screen
        viewModel.loadMedia(Uri.fromFile(File("stubs/server/data/private/7024001/free/audio/track01.wav")), context)
        waitFor { "ready" in heard }
        // The stub track's duration in milliseconds, read from the player once it is ready.
        assertEquals(4000L, viewModel.playerHolder.player!!.duration)

        viewModel.start()
        // isPlayingFlow changes only after start takes effect, so it is polled, not read at once.
        waitFor { viewModel.isPlayingFlow.value }
        assertTrue(viewModel.isPlayingFlow.value)
    }

    @Test
    fun missingAudioWarnsTheScreen() {
        viewModel.playerHolder.listener = screen
        viewModel.loadMedia(Uri.fromFile(File(context.cacheDir, "absent.mp3")), context)
        waitFor { heard.isNotEmpty() }
        val key = AppHelpers.buildResultEntityKey(LogLevel2.NOTICE, ErrorCode.audioError)
        // The warning's message is the key built from NOTICE and audioError. Exactly one entry
        // means no ready or end tag came before it.
        assertEquals(listOf("warning:$key"), heard)
    }
}
