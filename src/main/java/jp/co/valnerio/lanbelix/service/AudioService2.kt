package jp.co.valnerio.lanbelix.service

import B6.a_2
import M7.d0_2
import Q7.w_2
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import app.audio3.AudioPlayerListener
import audio.AudioSessionCallback
import audio.EvalStateCommand
import h6.f_2
import jp.co.valnerio.lanbelix.common.MyApplication
import o4.s
import p2.e_2
import s2.b_2
import s2.v_2
import session.MediaSessionCallback
import app.quiz2.ObmeVioManager
import app.analytics2.O_2
import app.analytics2.Z_2
import app.analytics2.b1_2
import app.analytics2.g1_2
import app.analytics2.t0_2
import app.analytics2.u_2
import app.tasks2.TaskRunnable
import timber.log.Timber
import u2.i_2
import app.dispatch3.o_2
import app.dispatch3.y_2
import java.util.concurrent.ExecutionException

class AudioService2 : t0_2() {
    private var enabled = true
    protected lateinit var mediaSession: Z_2
    protected lateinit var player: g1_2
    private var pendingRequest: Any = emptyList<Any>()
    private var mediaRepository: ObmeVioManager? = null
    var abRepeatStart: Long? = null
    var abRepeatEnd: Long? = null

    var pendingRestore = false
    val shouldResume = true

    private val mainHandler = Handler(Looper.getMainLooper())
    private val stopSelfRunnable = TaskRunnable(this, 19)

    private val binder = EvalStateCommand(this)
    var sessionCallback: AudioSessionCallback? = null

    /**
     * The base class's binder is discarded, and every client gets this binder.
     */
    override fun onBind(intent: Intent?): IBinder {
        super.onBind(intent)
        return binder
    }

    /**
     * Does nothing while disabled. Every path that does not post an update falls through to
     * manager.b(true).
     */
    override fun e(session: Z_2, force: Boolean) {
        if (this.enabled) {
            val manager = c()
            if (manager.a.d(session)) {
                val controller = manager.a(session)
                if (controller != null && !controller.R0().p() && controller.q() != 1) {
                    // Each posted update takes a new sequence number, which is handed to its
                    // callback.
                    val sequence = ++manager.h
                    val future = manager.g.get(session) as w_2?
                    // Only a future that has already completed is used; a failed one counts as absent
                    val connectedController: u_2? =
                        if (future != null && future.isDone) {
                            try {
                                a_2.E(future) as u_2
                            } catch (e: ExecutionException) {
                                null
                            }
                        } else {
                            null
                        }
                    // Without a completed controller, or when i() is false, the default layout
                    // d0_2.e is used.
                    val layout: d0_2
                    if (connectedController != null) {
                        connectedController.k()
                        val controllerState = connectedController.c
                        layout = if (controllerState.i()) {
                            controllerState.o
                        } else {
                            d0_2.e
                        }
                    } else {
                        layout = d0_2.e
                    }
                    val callback = f_2(manager, sequence, session)
                    // Posted on the session's own handler, so the update runs on that thread and
                    // not the caller's. Returning here skips manager.b(true).
                    v_2.I(
                        Handler((session.a() as y_2).t),
                        O_2(manager, session, layout, callback, force, 0)
                    )
                    return
                }
            }
            manager.b(true)
        }
    }

    override fun onCreate() {
        super.onCreate()
        mediaRepository = (application as? MyApplication)?.getUserAnalyticsService()
        val builder = o_2(this)
        val audioAttributes = e_2(2, 0, 1, 1, 0)
        b_2.i(!builder.u)
        builder.i = audioAttributes
        builder.j = true
        val audioPlayer = builder.a()
        audioPlayer.j3()
        if (!audioPlayer.D0) {
            audioPlayer.B.l(true)
        }
        audioPlayer.d3()
        audioPlayer.m.a(AudioPlayerListener(this))
        val p = Z_2(
            this,
            audioPlayer,
            d0_2.e,
            MediaSessionCallback(this, 28),
            Bundle.EMPTY,
            Bundle.EMPTY,
            s(i_2(this))
        )
        mediaSession = p
        this.player = p.a.j
        // Runs after mediaSession is assigned, because onDestroy reads mediaSession and it must be
        // set by then.
        a(mediaSession)
    }

    override fun onDestroy() {
        // Removed first so a pending stop cannot run during or after teardown.
        mainHandler.removeCallbacks(stopSelfRunnable)
        (mediaSession.a() as y_2).C2()
        // The static map is only changed while holding Z_2.b. Exceptions here are swallowed so the
        // remaining teardown and super.onDestroy still run.
        try {
            synchronized(Z_2.b) {
                Z_2.c.remove(mediaSession.a.i)
            }
            mediaSession.a.q()
        } catch (ignored: Exception) {
        }
        (mediaSession.a() as y_2).V1()
        synchronized(a) {
        }
        super.onDestroy()
    }

    /**
     * Removing the task stops the service. Failures are logged, not thrown.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        try {
            stopSelf()
            super.onTaskRemoved(rootIntent)
        } catch (th: Throwable) {
            Timber.e(th)
        }
    }

    /**
     * The service also stops once its clients have unbound.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        stopSelf()
        return super.onUnbind(intent)
    }

    /**
     * Each session command is identified by its action string and carries empty extras.
     */
    companion object {
        val setPinA = b1_2(
            Bundle.EMPTY, "lanbelix_set_pin_a"
        )

        val setPinB = b1_2(
            Bundle.EMPTY, "lanbelix_set_pin_b"
        )

        val resetPin = b1_2(
            Bundle.EMPTY, "lanbelix_reset_pin"
        )

        val setAbRepeat = b1_2(
            Bundle.EMPTY, "lanbelix_set_ab_repeat"
        )
    }
}
