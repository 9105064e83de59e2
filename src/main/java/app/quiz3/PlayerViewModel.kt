package app.quiz3

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import app.audio2.AudioErrorListener
import app.audio2.AudioPlayer
import app.audio2.SoundEffect
import app.common.AppHelpers
import app.model.AppConfig
import app.multi.TaggedWrapper
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.tasks2.TaskRunnable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber
import java.util.Collections
import java.util.UUID

/**
 * Playback view model. The holder sits in a static field, so every instance shares the same
 * player.
 */
class PlayerViewModel : ViewModel() {

    val playerHolder: io.sentry.internal.debugmeta.c_2

    /**
     * The holder is created once and reused by every later instance.
     */
    init {
        // Shared player holder, created on first use
        if (io.sentry.internal.debugmeta.c_2.d == null) {
            io.sentry.internal.debugmeta.c_2.d = io.sentry.internal.debugmeta.c_2(9, false)
        }
        playerHolder = io.sentry.internal.debugmeta.c_2.d!!
    }

    val toastState = MutableStateFlow(false)
    val toastFlow: StateFlow<Boolean> = toastState.asStateFlow()

    val eventState = MutableStateFlow<Any?>(null)
    val eventFlow: StateFlow<Any?> = eventState.asStateFlow()

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Removed from mainHandler again in releasePlayer.
     */
    private val progressRunnable = TaskRunnable(this, 27)

    companion object {
        @JvmStatic
        fun updateProgress(viewModel: PlayerViewModel) {
            (viewModel.playerHolder.b as AudioPlayer?)?.updateProgress()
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
     * Pauses and frees the shared player, then clears holder.b. The next initPlayer builds a new
     * player, and other instances lose the current one.
     */
    fun releasePlayer() {
        val holder = playerHolder
        (holder.b as AudioPlayer?)?.C2()
        (holder.b as AudioPlayer?)?.V1()
        holder.b = null
        mainHandler.removeCallbacks(progressRunnable)
    }

    fun initPlayer(context: Context) {
        val holder = playerHolder
        // A player is built only when none exists. A build failure is logged and leaves holder.b
        // null, so later safe calls do nothing.
        if (holder.b as AudioPlayer? == null) {
            try {
                val builder = w2.o_2(context)
                val audioAttributes = p2.e_2(2, 0, 1, 1, 0)
                s2.b_2.i(!builder.u)
                builder.i = audioAttributes
                builder.j = true
                val exoPlayer = builder.a()
                exoPlayer.d3()
                val errorListener = AudioErrorListener(holder)
                exoPlayer.m.a(errorListener)
                val eventLogger = H2.a_2()
                val analyticsCollector = exoPlayer.s_2
                analyticsCollector.f.a(eventLogger)
                holder.b = AudioPlayer(exoPlayer, context, holder)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        // A new TimerListener is registered on every call, even when the player already existed.
        val listener = TimerListener(this@PlayerViewModel)
        (holder.b as AudioPlayer?)?.l1(listener)
    }

    fun start() {
        (playerHolder.b as AudioPlayer?)?.U1()
    }

    fun seekTo(position: Long) {
        (playerHolder.b as AudioPlayer?)?.f2(position)
    }

    /**
     * Any failure is logged and rethrown as an Exception whose message is the key from
     * buildResultEntityKey.
     */
    fun loadMedia(uri: Uri, context: Context) {
        try {
            // Init player first
            initPlayer(context)
            val factory = p2.u_2()

            val m = Q0.v0_2()

            val newAy = Collections.emptyList<Any>()

            val up = M7.d0_2.e

            val cc = p2.y_2()

            val ee: p2.B_2 = p2.B_2.d

            val cc_ = m.e as Uri?
            val computeFunction = m.d as UUID?
            s2.b_2.i(cc_ == null || computeFunction != null)

            val uri2 = uri
            val builder = p2.A_2(
                uri2, null, if (computeFunction != null) {
                    p2.x_2(m)
                } else null, null,
                newAy, null, up,
                -9223372036854775807L
            )

            val mediaSource = p2.E_2("", p2.w_2(factory), builder, p2.z_2(cc), p2.H_2.J, ee)

            val holder = playerHolder
            (holder.b as AudioPlayer?)?.s2(mediaSource)
            (holder.b as AudioPlayer?)?.e()

        } catch (e: Throwable) {
            Timber.e(e)
            val region = AppConfig.defaultRegion
            val buildResult = AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.audioError)
            throw Exception(buildResult)
        }
    }

    fun pause() {
        (playerHolder.b as AudioPlayer?)?.C2()
    }
}
