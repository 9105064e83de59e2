/*
 * Mirrors the media controller's player events into the view model's state flows. Track changes,
 * play/pause, readiness and seeks each update _uiState or _position, and play/pause also starts or
 * stops the view model's progress runnable. initController attaches the listener once the
 * controller future completes.
 */
package app.audio.playback

import android.os.Bundle
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import jp.co.valnerio.lanbelix.service.AudioService2
import kotlinx.coroutines.flow.update

class AudioPlayerListener(
    val viewModel: AudioPlayerViewModel,
) : Player.Listener {

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        viewModel._uiState.update {
            // Uses index 0 while no controller is connected; a non-numeric mediaId gives a null
            // audioId, and a missing title gives an empty string.
            val index = viewModel.getMediaController()?.currentMediaItemIndex ?: 0
            val mediaId = mediaItem?.mediaId?.toIntOrNull()
            it.copy(index = index, audioId = mediaId, title = mediaItem?.mediaMetadata?.title?.toString() ?: "")
        }
        // A new track clears both A/B pins, in the UI state and in the service through resetPin,
        // but only while a controller is available.
        viewModel.getMediaController()?.let { controller ->
            viewModel._uiState.update { it.copy(pinAPositionMs = null, pinBPositionMs = null) }
            controller.sendCustomCommand(AudioService2.resetPin, Bundle.EMPTY)
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        viewModel._uiState.update {
            it.copy(isPlaying = isPlaying)
        }

        val runnable = viewModel.progressRunnable
        val handler = viewModel.mainHandler
        if (isPlaying) {
            // The runnable reposts itself every 50 ms, so this post starts the loop and
            // removeCallbacks ends it.
            handler.post(runnable)
        } else {
            handler.removeCallbacks(runnable)
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> {
                val player = viewModel.getMediaController() ?: return
                val duration = player.duration
                if (duration != C.TIME_UNSET) {
                    // The trailing 1 keeps the current position field and replaces only the
                    // duration; an unset duration is stored as 0.
                    viewModel._position.update { AudioProgressState.`copy$default`(it, 0L, duration, 1) }
                } else {
                    viewModel._position.update { AudioProgressState.`copy$default`(it, 0L, 0L, 1) }
                }
            }
            else -> Unit
        }
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        if (newPosition.mediaItem != null) {
            // The trailing 2 replaces only the position and keeps the duration read at
            // STATE_READY.
            viewModel._position.update { AudioProgressState.`copy$default`(it, newPosition.positionMs, 0L, 2) }
        }
    }
}
