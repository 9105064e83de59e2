package jp.co.valnerio.lanbelix.service

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A book's audio plays through AudioService2's session, and the A-B pins set from a controller loop playback. */
@RunWith(RobolectricTestRunner::class)
class AudioService2Test {
    /** Runs the main looper (and the clock the player's thread reads) until the condition holds. */
    private fun waitFor(condition: () -> Boolean) {
        var tries = 0
        while (!condition() && tries++ < 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    /** Four seconds of 8 kHz 8-bit mono silence, as a book's audio file on disk. */
    private fun sampleAudio(): File {
        val samples = 8000 * 4
        val wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN)
        wav.put("RIFF".toByteArray()).putInt(36 + samples).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(samples)
        repeat(samples) { wav.put(128.toByte()) }
        return File(RuntimeEnvironment.getApplication().cacheDir, "track01.wav").apply { writeBytes(wav.array()) }
    }

    @Test
    fun playsAndLoopsBetweenThePins() {
        val service = Robolectric.buildService(AudioService2::class.java).create().get()
        val future = MediaController.Builder(RuntimeEnvironment.getApplication(), service.player).buildAsync()
        waitFor { future.isDone }
        val controller = future.get()
        val player = service.mediaSession.player

        controller.setMediaItem(MediaItem.fromUri(Uri.fromFile(sampleAudio())))
        controller.prepare()
        controller.play()
        waitFor { player.isPlaying }
        assertTrue(player.isPlaying)
        controller.pause()

        controller.seekTo(1000)
        waitFor { player.currentPosition == 1000L }
        controller.sendCustomCommand(AudioService2.setPinA, Bundle.EMPTY)
        waitFor { service.abRepeatStart != null }
        controller.seekTo(2000)
        waitFor { player.currentPosition == 2000L }
        controller.sendCustomCommand(AudioService2.setPinB, Bundle.EMPTY)
        waitFor { service.abRepeatEnd != null }
        assertEquals(1000L, service.abRepeatStart)
        assertEquals(2000L, service.abRepeatEnd)

        // Past pin B (the position stood at B), the service's 200 ms check jumps back to pin A.
        controller.seekTo(3000)
        waitFor { player.currentPosition < 2000L }
        assertEquals(1000L, player.currentPosition)
        controller.release()
    }
}
