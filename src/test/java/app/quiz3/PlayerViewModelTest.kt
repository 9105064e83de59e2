package app.quiz3

import android.net.Uri
import app.audio2.VolumeWarningListener
import app.bookshelf.TabScreenStart.waitFor
import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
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
        override fun onRetry() { heard += "ready" }
        override fun onWarning(e: Exception) { heard += "warning:${e.message}" }
    }

    /** Two seconds of 8 kHz 8-bit mono silence, as a quiz's audio file. */
    private fun sampleAudio(): File {
        val samples = 8000 * 2
        val wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN)
        wav.put("RIFF".toByteArray()).putInt(36 + samples).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(samples)
        repeat(samples) { wav.put(128.toByte()) }
        return File(context.cacheDir, "quiz01.wav").apply { writeBytes(wav.array()) }
    }

    @After
    fun release() = viewModel.releasePlayer()

    @Test
    fun questionAudioGetsReadyAndPlays() {
        viewModel.playerHolder.listener = screen
        viewModel.loadMedia(Uri.fromFile(sampleAudio()), context)
        waitFor { "ready" in heard }
        assertEquals(2000L, viewModel.playerHolder.player!!.duration)

        viewModel.start()
        waitFor { viewModel.isPlayingFlow.value }
        assertTrue(viewModel.isPlayingFlow.value)
    }

    @Test
    fun missingAudioWarnsTheScreen() {
        viewModel.playerHolder.listener = screen
        viewModel.loadMedia(Uri.fromFile(File(context.cacheDir, "absent.mp3")), context)
        waitFor { heard.isNotEmpty() }
        val key = AppHelpers.buildResultEntityKey(LogLevel2.NOTICE, ErrorCode.audioError)
        assertEquals(listOf("warning:$key"), heard)
    }
}
