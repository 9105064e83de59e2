/*
 * Relays media3 player events to the optional listener on a PlayerHolder: playback errors become a
 * warning exception, reaching READY asks for a retry, and reaching ENDED asks for a dismissal.
 */
package app.audio2

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import app.common.AppHelpers
import app.model.AppConfig
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.quiz3.PlayerHolder
import timber.log.Timber

class AudioErrorListener(
    val holder: PlayerHolder,
) : Player.Listener {

    override fun onPlayerError(error: PlaybackException) {
        // Any failure while building or delivering the warning is logged with Timber instead of
        // escaping the player callback.
        try {
            val errorType = AppConfig.defaultRegion
            val errorMessage = AppHelpers.buildResultEntityKey(LogLevel2.NOTICE, ErrorCode.audioError)
            val exception = Exception(errorMessage)
            holder.listener?.onWarning(exception)
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        val holder = holder
        // Media3's Player.STATE_READY is 3.
        if (state == 3) {
            holder.listener?.onRetry()
        }
        // Media3's Player.STATE_ENDED is 4.
        if (state == 4) {
            val listener = holder.listener
            if (listener != null) {
                listener.onDismiss()
            }
        }
    }
}
