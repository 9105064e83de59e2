package app.quiz3

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.util.EventLogger
import app.audio2.AudioErrorListener
import app.audio2.SoundEffect
import app.common.AppHelpers
import app.model.AppConfig
import app.multi.TaggedWrapper
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

/**
 * Playback view model. The holder sits in a static field, so every instance shares the same
 * player.
 */
class PlayerViewModel : ViewModel() {

    @JvmField val playerHolder: PlayerHolder

    /**
     * The holder is created once and reused by every later instance.
     */
    init {
        // Shared player holder, created on first use
        if (PlayerHolder.instance == null) {
            PlayerHolder.instance = PlayerHolder()
        }
        playerHolder = PlayerHolder.instance!!
    }

    val toastState = MutableStateFlow(false)
    val toastFlow: StateFlow<Boolean> = toastState.asStateFlow()

    val eventState = MutableStateFlow<Any?>(null)
    val eventFlow: StateFlow<Any?> = eventState.asStateFlow()

    /** Whether the shared player plays, and its position in ms; TimerListener keeps both. */
    @JvmField val isPlayingFlow = MutableStateFlow(false)
    @JvmField val positionFlow = MutableStateFlow(0L)

    @JvmField val handler = Handler(Looper.getMainLooper())

    private var timerListener: TimerListener? = null

    /**
     * Publishes the position every 100 ms while playing; removed from handler again in
     * releasePlayer.
     */
    @JvmField val progressUpdater: Runnable = object : Runnable {
        override fun run() {
            updateProgress(this@PlayerViewModel)
            handler.postDelayed(this, 100L)
        }
    }

    companion object {
        @JvmStatic
        fun updateProgress(viewModel: PlayerViewModel) {
            viewModel.positionFlow.value = viewModel.playerHolder.player?.currentPosition ?: 0L
        }

        @JvmStatic
        fun initService(context: Context, effect: SoundEffect) {
            // The wrapper is created on the first sound effect and reused after that.
            if (TaggedWrapper.instance == null) {
                TaggedWrapper.instance = TaggedWrapper(12, false)
            }
            val wrapper = TaggedWrapper.instance
            wrapper!!.playSoundEffect(context, effect)
        }
    }

    /**
     * Pauses and frees the shared player, then clears the holder's player. The next initPlayer
     * builds a new player, and other instances lose the current one.
     */
    fun releasePlayer() {
        val holder = playerHolder
        holder.player?.pause()
        holder.player?.release()
        holder.player = null
        handler.removeCallbacks(progressUpdater)
    }

    fun initPlayer(context: Context) {
        val holder = playerHolder
        // A player is built only when none exists. A build failure is logged and leaves the
        // holder's player null, so later safe calls do nothing.
        if (holder.player == null) {
            try {
                val audioAttributes = AudioAttributes.Builder()
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .setUsage(C.USAGE_MEDIA)
                    .build()
                val exoPlayer = ExoPlayer.Builder(context).setAudioAttributes(audioAttributes, true).build()
                val errorListener = AudioErrorListener(holder)
                exoPlayer.addListener(errorListener)
                exoPlayer.addAnalyticsListener(EventLogger())
                holder.player = exoPlayer
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        // This view model's single TimerListener is registered once on the current player.
        val listener = timerListener ?: TimerListener(this@PlayerViewModel).also { timerListener = it }
        holder.player?.removeListener(listener)
        holder.player?.addListener(listener)
    }

    override fun onCleared() {
        timerListener?.let { playerHolder.player?.removeListener(it) }
        super.onCleared()
    }

    fun start() {
        playerHolder.player?.play()
    }

    fun seekTo(position: Long) {
        playerHolder.player?.seekTo(position)
    }

    /** Plays the item that was just loaded: each caller loads it, then calls this. */
    fun stopPlayer() {
        playerHolder.player?.play()
    }

    /** Stops playback and drops the loaded item; the player itself stays for the next load. */
    fun stop() {
        playerHolder.player?.stop()
    }

    /**
     * Any failure is logged and rethrown as an Exception whose message is the key from
     * buildResultEntityKey.
     */
    fun loadMedia(uri: Uri, context: Context) {
        try {
            // Init player first
            initPlayer(context)
            val holder = playerHolder
            // The item waits for its caller's start or stopPlayer, even after the last item played.
            holder.player?.pause()
            holder.player?.setMediaItem(MediaItem.fromUri(uri))
            holder.player?.prepare()
        } catch (e: Throwable) {
            Timber.e(e)
            val region = AppConfig.defaultRegion
            val buildResult = AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.audioError)
            throw Exception(buildResult)
        }
    }

    fun pause() {
        playerHolder.player?.pause()
    }
}
