package app.quiz3

import androidx.media3.exoplayer.ExoPlayer
import app.audio2.VolumeWarningListener

/**
 * The quiz player's shared holder: the one
 * player every PlayerViewModel uses, and the quiz screen that hears its warnings, readiness and end.
 */
class PlayerHolder {
    @JvmField var player: ExoPlayer? = null
    @JvmField var listener: VolumeWarningListener? = null

    companion object {
        @JvmField var instance: PlayerHolder? = null
    }
}
