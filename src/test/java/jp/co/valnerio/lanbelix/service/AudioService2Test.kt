package jp.co.valnerio.lanbelix.service

import android.net.Uri
import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionResult
import app.bookshelf.TabScreenStart.waitFor
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A book's audio (the sample book's first track: four seconds) plays through AudioService2's session, and the A-B pins set from a controller loop playback. */
@RunWith(RobolectricTestRunner::class)
class AudioService2Test {
    @Test
    fun playsAndLoopsBetweenThePins() {
        val service = Robolectric.buildService(AudioService2::class.java).create().get()
        val future = MediaController.Builder(RuntimeEnvironment.getApplication(), service.player).buildAsync()
        waitFor { future.isDone }
        val controller = future.get()
        val player = service.mediaSession.player

        controller.setMediaItem(MediaItem.fromUri(Uri.fromFile(File("stubs/server/data/private/7024001/free/audio/track01.wav"))))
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
        service.onDestroy()
    }

    // The player screen's settings send the A-B repeat setting (AudioPlayerViewModel.applySettings); the service holds
    // nothing it could apply it to, and the controller is told so rather than told it succeeded.
    @Test
    fun theABRepeatSettingIsAnsweredNotSupported() {
        val service = Robolectric.buildService(AudioService2::class.java).create().get()
        val future = MediaController.Builder(RuntimeEnvironment.getApplication(), service.player).buildAsync()
        waitFor { future.isDone }
        val controller = future.get()

        val result = controller.sendCustomCommand(AudioService2.setAbRepeat, Bundle().apply { putBoolean("isEnabledRepeatAB", true) })
        waitFor { result.isDone }
        assertEquals(SessionResult.RESULT_ERROR_NOT_SUPPORTED, result.get().resultCode)
        controller.release()
        service.onDestroy()
    }
}
