/*
 * Media3 session service that owns one ExoPlayer inside a MediaSession, both built in onCreate.
 * onGetSession and onDestroy read the lateinit mediaSession, so onCreate must run first. A
 * runnable on the main looper polls the player every 200 ms and applies the A-B repeat bounds held
 * in abRepeatStart and abRepeatEnd. Session controllers bind through the base class, and all other
 * clients get the local binder. The service stops itself when a client unbinds or the task is
 * removed.
 */
package jp.co.valnerio.lanbelix.service

import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionToken
import android.os.Bundle
import app.audio3.AudioPlayerListener
import app.audio3.AudioServiceListener as AudioSessionCallback
import app.audio3.LocalBinder as EvalStateCommand
import jp.co.valnerio.lanbelix.common.MyApplication
import session.MediaSessionCallback
import app.quiz2.ObmeVioManager
import timber.log.Timber

class AudioService2 : MediaSessionService() {
    /**
     * When false, onUpdateNotification skips the base call, so the media notification is neither
     * posted nor updated.
     */
    var enabled = true
    lateinit var mediaSession: MediaSession
    lateinit var player: SessionToken
    var pendingRequest: Any = emptyList<Any>()
    var mediaRepository: ObmeVioManager? = null
    /**
     * If this is null while an end is set, the loop jumps back to position 0.
     */
    var abRepeatStart: Long? = null
    /**
     * A null end turns the repeat check off. Values are in milliseconds, like
     * player.currentPosition and seekTo.
     */
    var abRepeatEnd: Long? = null

    var pendingRestore = false
    val shouldResume = true

    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The A-B repeat loop, started in onCreate.
     */
    private val stopSelfRunnable: Runnable = object : Runnable {
        override fun run() {
            // Jump back to the repeat start once playback passes the repeat end.
            if (abRepeatEnd != null) {
                val playerPosition = mediaSession.player.currentPosition
                val repeatEnd = abRepeatEnd!!
                // Example: start 5000 and end 20000. A poll at 20100 seeks to 5000. Because polls
                // are 200 ms apart, playback can run up to about that far past the end before the
                // jump.
                if (playerPosition > repeatEnd) {
                    val repeatStart = abRepeatStart ?: 0L
                    mediaSession.player.seekTo(repeatStart)
                }
            }
            // The runnable reposts itself on every pass, so the loop runs until onDestroy removes
            // it, even when no repeat is set.
            mainHandler.postDelayed(this, 200)
        }
    }

    private val binder = EvalStateCommand(this)
    var sessionCallback: AudioSessionCallback? = null

    /**
     * Session clients get the base class's binder, and every other client gets this binder.
     */
    override fun onBind(intent: Intent?): IBinder {
        return super.onBind(intent) ?: binder
    }

    /**
     * Does nothing while disabled.
     */
    override fun onUpdateNotification(session: MediaSession, startInForegroundRequired: Boolean) {
        if (this.enabled) {
            super.onUpdateNotification(session, startInForegroundRequired)
        }
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession = mediaSession

    override fun onCreate() {
        super.onCreate()
        // Stays null when the application is not a MyApplication.
        mediaRepository = (application as? MyApplication)?.getUserAnalyticsService()
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .setUsage(C.USAGE_MEDIA)
            .build()
        // The player handles audio focus and pauses when the audio output becomes noisy.
        val audioPlayer = ExoPlayer.Builder(this).setAudioAttributes(audioAttributes, true).build()
        audioPlayer.setHandleAudioBecomingNoisy(true)
        audioPlayer.addListener(AudioPlayerListener(this))
        val p = MediaSession.Builder(this, audioPlayer)
            .setCallback(MediaSessionCallback(this))
            .build()
        mediaSession = p
        this.player = p.token
        addSession(mediaSession)
        // Starts the A-B repeat polling loop.
        mainHandler.post(stopSelfRunnable)
    }

    override fun onDestroy() {
        // Removing the loop first keeps it from touching the player after that player is released.
        mainHandler.removeCallbacks(stopSelfRunnable)
        mediaSession.player.stop()
        // Exceptions here are swallowed so the remaining teardown and super.onDestroy still run.
        try {
            mediaSession.release()
        } catch (ignored: Exception) {
        }
        // Releasing the MediaSession does not release its player, so the player is released
        // separately.
        mediaSession.player.release()
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        try {
            // Any Throwable from stopping is logged, not rethrown.
            stopSelf()
            super.onTaskRemoved(rootIntent)
        } catch (th: Throwable) {
            Timber.e(th)
        }
    }

    override fun onUnbind(intent: Intent?): Boolean {
        stopSelf()
        return super.onUnbind(intent)
    }

    companion object {
        /**
         * Custom session commands. A controller must send these exact action strings for them to
         * match. Each is created with empty extras.
         */
        val setPinA = SessionCommand(
            "lanbelix_set_pin_a", Bundle.EMPTY
        )

        val setPinB = SessionCommand(
            "lanbelix_set_pin_b", Bundle.EMPTY
        )

        val resetPin = SessionCommand(
            "lanbelix_reset_pin", Bundle.EMPTY
        )

        val setAbRepeat = SessionCommand(
            "lanbelix_set_ab_repeat", Bundle.EMPTY
        )
    }
}
