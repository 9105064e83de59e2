package session

import android.os.Bundle
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import jp.co.valnerio.lanbelix.service.AudioService2

/**
 * AudioService2's session callback: offers the service's A-B repeat commands to controllers and
 * applies them. Pin A and pin B each toggle: set at the current position when unset, cleared when
 * set; reset clears both. The A-B repeat setting (setAbRepeat) has nothing in the service to apply
 * it to, as the pins loop whatever the setting, so it is answered as not supported.
 */
class MediaSessionCallback(private val service: AudioService2) : MediaSession.Callback {

    override fun onConnect(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
    ): MediaSession.ConnectionResult {
        val commands = MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS.buildUpon()
            .add(AudioService2.setPinA)
            .add(AudioService2.setPinB)
            .add(AudioService2.resetPin)
            .add(AudioService2.setAbRepeat)
            .build()
        return MediaSession.ConnectionResult.accept(commands, MediaSession.ConnectionResult.DEFAULT_PLAYER_COMMANDS)
    }

    override fun onCustomCommand(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        customCommand: SessionCommand,
        args: Bundle,
    ): ListenableFuture<SessionResult> {
        val position = session.player.currentPosition
        when (customCommand.customAction) {
            AudioService2.setPinA.customAction ->
                service.abRepeatStart = if (service.abRepeatStart == null) position else null
            AudioService2.setPinB.customAction ->
                service.abRepeatEnd = if (service.abRepeatEnd == null) position else null
            AudioService2.resetPin.customAction -> {
                service.abRepeatStart = null
                service.abRepeatEnd = null
            }
            AudioService2.setAbRepeat.customAction ->
                return Futures.immediateFuture(SessionResult(SessionResult.RESULT_ERROR_NOT_SUPPORTED))
        }
        return Futures.immediateFuture(SessionResult(SessionResult.RESULT_SUCCESS))
    }
}
