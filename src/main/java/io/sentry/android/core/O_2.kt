/*
 * Packs many unrelated deferred jobs into one Runnable. run() switches on the kind a, casts b and
 * c to the types that kind expects and performs that job, so a caller must pair each kind with
 * matching objects or a ClassCastException follows. Kinds 4 to 9 persist parts of a Sentry scope
 * under ".scope-cache". Other kinds handle integration setup, media session setup and command
 * results, and work futures. Any kind outside 0 to 28 applies a playback update through the else
 * branch.
 */
package io.sentry.android.core

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.RemoteException
import android.os.ResultReceiver
import android.util.LongSparseArray
import android.view.Choreographer
import android.widget.ImageView
import androidx.work.impl.workers.ConstraintTrackingWorker
import bo.app.vp
import io.sentry.M0
import io.sentry.SentryLevel
import io.sentry.l1_2
import io.sentry.u1_2
import io.sentry.y1_2
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import app.analytics2.P0_2
import app.analytics2.X_2
import app.analytics2.Z0_2
import app.analytics2.Z_2
import app.analytics2.e0_2
import app.analytics2.f1_2
import app.analytics2.g0_2
import app.dispatch3.V

// Runs one of several deferred tasks; the kind a selects the task and b and c carry its inputs.
class O_2(param1: Any?, ctk: Int, param3: Any?) : Runnable {

    @JvmField
    val a: Int = ctk

    @JvmField
    val b: Any? = param1

    @JvmField
    val c: Any? = param3

    /**
     * Fixes the kind at 20, so run() only calls param3.run().
     */
    constructor(
        param1: g0_2,
        param2: X_2,
        param3: Runnable,
    ) : this(param1, 20, param3)

    override fun run() {
        // Read only by the else branch, where it ends up false when no discontinuity is pending or
        // when the update repeats the current period and position.
        var changed = true

        when (a) {
            0 -> {
                val self = b as P_2
                val disabledWarning = c as AtomicBoolean
                // The flag lets this teardown happen at most once per AtomicBoolean. The first run
                // flips false to true, and later runs on any thread see true and skip it.
                if (disabledWarning.compareAndSet(false, true)) {
                    val provider = self.d
                    synchronized(provider) {
                        val span = io.sentry.android.core.performance.c_2.b()
                        span.c.e()
                        span.b.e()
                        val app = provider.b
                        // Callbacks are unregistered only when both the application and the
                        // callback are set; this and the two e() calls run under the provider
                        // lock.
                        if (app != null) {
                            val cb = provider.c
                            if (cb != null) {
                                app.unregisterActivityLifecycleCallbacks(cb)
                            }
                        }
                    }
                }
            }
            1 -> {
                val self = b as SystemEventsBreadcrumbsIntegration
                val ctx = c as l1_2?
                synchronized(self.f) {
                    // Both integrations register only while e is still false. They read e under
                    // lock f, so the check and the call to a are not interleaved with other code
                    // synchronized on f.
                    if (!self.e) {
                        self.a(ctx as SentryAndroidOptions?)
                    }
                }
            }
            2 -> {
                val self = b as TempSensorBreadcrumbsIntegration
                val ctx = c as l1_2?
                synchronized(self.f) {
                    if (!self.e) {
                        self.a(ctx)
                    }
                }
            }
            3 -> {
                val self = b as io.sentry.android.core.internal.util.j_2
                try {
                    // Choreographer.getInstance throws on a thread without a Looper. The failure
                    // is logged through c rather than propagated, and j keeps its old value.
                    self.j = Choreographer.getInstance()
                } catch (tr: Throwable) {
                    val log = c as H_2
                    log.n(SentryLevel.ERROR, "Error retrieving Choreographer instance. Slow and frozen frames will not be reported.", tr)
                }
            }
            4 -> {
                val self = b as io.sentry.cache.e_2
                val user = c as io.sentry.protocol.D_2?
                io.sentry.cache.a_2.c(self.a, user, ".scope-cache", "user.json")
            }
            5 -> {
                val self = b as io.sentry.cache.e_2
                val breadcrumbs = c as y1_2?
                io.sentry.cache.a_2.c(self.a, breadcrumbs, ".scope-cache", "breadcrumbs.json")
            }
            6 -> {
                val self = b as io.sentry.cache.e_2
                val transactionId = c as String?
                if (transactionId == null) {
                    // A null value takes the a_2.a call instead of writing a value; case 8 does
                    // the same for trace.json.
                    io.sentry.cache.a_2.a(self.a, ".scope-cache", "transaction.json")
                } else {
                    io.sentry.cache.a_2.c(self.a, transactionId, ".scope-cache", "transaction.json")
                }
            }
            7 -> {
                val r = c as Runnable?
                val self = b as io.sentry.cache.e_2
                try {
                    // A null r makes r!! throw a NullPointerException, which the catch logs like
                    // any other failure; nothing is rethrown.
                    r!!.run()
                } catch (e: Throwable) {
                    self.a.getLogger().n(SentryLevel.ERROR, "Serialization task failed", e)
                }
            }
            8 -> {
                val self = b as io.sentry.cache.e_2
                val traceContext = c as u1_2?
                if (traceContext == null) {
                    io.sentry.cache.a_2.a(self.a, ".scope-cache", "trace.json")
                } else {
                    io.sentry.cache.a_2.c(self.a, traceContext, ".scope-cache", "trace.json")
                }
            }
            9 -> {
                val self = b as io.sentry.cache.e_2
                val contexts = c as io.sentry.protocol.c_2?
                io.sentry.cache.a_2.c(self.a, contexts, ".scope-cache", "contexts.json")
            }
            // Acts only while h is false. When some entry of c is unfinished and the root span e
            // exists and reports e() true, run() returns without calling b. Otherwise a_2.b is
            // called with self, the hint, null and 2.
            10 -> {
                val self = b as io.sentry.okhttp.a_2
                val hint = c as M0?
                if (!self.h.get()) {
                    val allFinished = self.c.values.all { (it as io.sentry.O_2).e() }
                    if (!allFinished) {
                        val rootSpan = self.e
                        if (rootSpan != null && rootSpan.e()) {
                            return
                        }
                    }
                    io.sentry.okhttp.a_2.b(self, hint, null, 2)
                }
            }
            11 -> {
                val r = c as Runnable?
                val self = b as k.l
                try {
                    // The finally calls self.a() even when r throws or is null, and the exception
                    // still leaves run().
                    r!!.run()
                } finally {
                    self.a()
                }
            }
            12 -> {
                val self = b as List<*>
                val filters = c as m4.e_2
                for (item in self) {
                    val filter = item as l4.b_2
                    val value = filters.d
                    // Every filter receives the same filters.d value, stored in its field before
                    // d(e, value) is called.
                    filter.d = value
                    filter.d(filter.e, value)
                }
            }
            13 -> {
                val self = b as p4.n_2
                val result = c as q4.j_2
                // If self.a.a is a q4.a_2, result is cancelled; otherwise it is given the worker's
                // foregroundInfoAsync through l.
                if (self.a.a is q4.a_2) {
                    result.cancel(true)
                } else {
                    result.l(self.d.foregroundInfoAsync)
                }
            }
            14 -> {
                val self = b as s0.d_2?
                val sensorEvents = c as LongSparseArray<*>?
                s0.b_2.a(self, sensorEvents)
            }
            15 -> {
                // The snapshot is taken when run() executes, not when the task was created.
                val snapshot = (b as s2.n_2).d()
                (c as G2.g_2).a(snapshot)
            }
            16 -> {
                val self = b as Q7.C_2
                val future = c as Q7.w_2?
                if (self.a is Q7.a_2) {
                    future!!.cancel(false)
                }
            }
            17 -> {
                val self = b as ConstraintTrackingWorker
                val future = c as Q7.w_2?
                synchronized(self.b) {
                    // Under lock b: when c is set, d.j receives a new androidx.work.m; otherwise d
                    // is tied to future through l.
                    if (self.c) {
                        val internalFuture = self.d
                        val tag = s4.a_2.a
                        internalFuture.j(androidx.work.m())
                    } else {
                        self.d.l(future)
                    }
                }
            }
            18 -> {
                val self = b as app.analytics2.H_2
                // c is told about self only while l is false.
                if (!self.l) {
                    (c as app.analytics2.K_2).e(self)
                }
            }
            19 -> {
                val snapshot = (b as g0_2).n()
                (c as Q7.C_2).m(snapshot)
            }
            20 -> {
                (c as Runnable).run()
            }
            21 -> {
                val director = b as g0_2
                val sessionManager = director.h
                // The steps run in this order. The session is stored on director, and the e0_2
                // callback is created and registered. The session is passed to h.n, where a
                // RemoteException is logged and not thrown. Next, setActive(true) is called on
                // cacheCompat.a.a, and only then are r and e read. A non-empty cacheCompat.c ends
                // the case early with the throwable from P0.C_2.i.
                val mediaSession = c as Z0_2?
                director.s = mediaSession
                val callback = e0_2(director, mediaSession)
                mediaSession!!.l1(callback)
                director.t = callback
                try {
                    sessionManager.h.n(0, mediaSession)
                } catch (e: RemoteException) {
                    s2.b_2.n("MediaSessionImpl", "Exception in using media1 API", e)
                }
                val cacheCompat = sessionManager.j
                cacheCompat.a.a.setActive(true)
                val iterator = cacheCompat.c.iterator()
                if (iterator.hasNext()) {
                    throw P0.C_2.i(iterator)
                }
                director.r = mediaSession.M2()
                director.e(mediaSession.r1())
            }
            22 -> {
                val callbackFuture = b as Q7.w_2
                var queueLimit: f1_2? = null
                try {
                    // get() blocks until the future finishes. Cancellation becomes f1_2(1), and an
                    // execution failure or interruption becomes f1_2(-1). The code a and bundle b
                    // of the chosen result are sent to the ResultReceiver.
                    queueLimit = callbackFuture.get() as f1_2?
                    s2.b_2.g(queueLimit, "SessionResult must not be null")
                } catch (e: CancellationException) {
                    s2.b_2.y("MediaSessionLegacyStub", "Custom command cancelled", e)
                    queueLimit = f1_2(1)
                } catch (e: ExecutionException) {
                    s2.b_2.y("MediaSessionLegacyStub", "Custom command failed", e)
                    queueLimit = f1_2(-1)
                } catch (e: InterruptedException) {
                    s2.b_2.y("MediaSessionLegacyStub", "Custom command failed", e)
                    queueLimit = f1_2(-1)
                }
                val extras = queueLimit!!.b
                (c as ResultReceiver).send(queueLimit.a, extras)
            }
            23 -> {
                val director = b as g0_2
                var controllerInfo = director.d()
                val intent = c as Intent?
                if (controllerInfo == null) {
                    val componentName = intent!!.component
                    val packageName = componentName?.packageName ?: "androidx.media3.session.MediaSessionService"
                    controllerInfo = X_2(u3.K_2(packageName, -1, -1), 1004001300, 6, false, null, Bundle.EMPTY)
                }
                val handledMediaKey = director.m(controllerInfo, intent)
                if (!handledMediaKey) {
                    s2.b_2.l("Ignored unrecognized media button intent.")
                }
            }
            24 -> {
                // The callback's future is removed from g and passed to t3.u_2.f only if one was
                // present. callback.a.u is cleared either way, and callback!! throws if callback
                // is null.
                val futures = (b as app.analytics2.T_2).g
                val callback = c as Z_2?
                val token = futures.remove(callback) as Q7.w_2?
                if (token != null) {
                    t3.u_2.f(token)
                }
                callback!!.a.u = null
            }
            25 -> {
                val session = b as P0_2
                val binder = (c as t3.n_2).asBinder()
                val callback = session.e
                // n runs only for a controller found through the binder of c.
                val controller = callback.h(binder)
                if (controller != null) {
                    callback.n(controller)
                }
            }
            26 -> {
                val session = b as P0_2
                val request = c as X_2?
                session.e.e(request)
            }
            27 -> {
                val bitmap = b as Bitmap?
                val imageView = c as ImageView?
                vp.a(bitmap, imageView)
            }
            28 -> {
                val displayCallbacks = c as l8.n_2
                val self = b as v8.a_2

                try {
                    // Six fields of displayCallbacks form the experiment description, with r()
                    // read as milliseconds since the epoch. Only U7.a_2 is caught and logged with
                    // its message; other exceptions leave run().
                    displayCallbacks.toString()
                    com.bumptech.glide.c_2.H()
                    val eventList = self.a

                    val experimentDescription = U7.b_2(
                        displayCallbacks.q(),
                        displayCallbacks.v(),
                        displayCallbacks.t(),
                        Date(displayCallbacks.r()),
                        displayCallbacks.u(),
                        displayCallbacks.s()
                    )

                    eventList.d()

                    val experimentPayload = experimentDescription.c()
                    U7.b_2.d(experimentPayload)

                    val events = ArrayList<U7.b_2>()
                    // The list's single entry is built from the map returned by a second c() call,
                    // after its triggerEvent key is removed.
                    val map = experimentDescription.c()
                    map.remove("triggerEvent")
                    events.add(U7.b_2.a(map))
                    eventList.a(events)
                } catch (e: U7.a_2) {
                    H0.c_2.u("FIAM.Headless", "Unable to set experiment as active with ABT, missing analytics?\n" + e.message)
                }
            }
            else -> {
                val ci = b as w2.y_2
                val task = c as androidx.recyclerview.widget.O_2

                ci.I -= task.b
                val newPlayerId = task.d
                if (newPlayerId) {
                    ci.J = task.e
                    ci.P = true
                }
                if (ci.I == 0) {
                    val questsTimeline = (task.f as V).a
                    // When the timeline in H0 has p() false and the new one has p() true, I0 and
                    // J0 are reset to -1 and 0.
                    if (!ci.H0.a.p() && questsTimeline.p()) {
                        ci.I0 = -1
                        ci.J0 = 0L
                    }
                    if (!questsTimeline.p()) {
                        val completedMediaPeriods = Arrays.asList(*(questsTimeline as w2.Z_2).k)
                        // The new timeline's k array must match p in size, as checked by s2.b_2.i.
                        // Its entries are copied in order into the c of each p element.
                        s2.b_2.i(completedMediaPeriods.size == ci.p.size)
                        for (i in 0 until completedMediaPeriods.size) {
                            (ci.p[i] as w2.x_2).c = completedMediaPeriods[i] as p2.e0_2
                        }
                    }
                    val discontinuityPositionMs: Long
                    if (ci.P) {
                        // A pending P with the same period b and position d as H0 means no
                        // discontinuity. In that case changed becomes false, and the constant
                        // -9223372036854775807 is passed instead of a position.
                        if ((task.f as V).b.equals(ci.H0.b) && (task.f as V).d == ci.H0.s) {
                            changed = false
                        }
                        if (changed) {
                            discontinuityPositionMs = if (!questsTimeline.p() && !(task.f as V).b.b()) {
                                val update = task.f as V
                                val periodId = update.b
                                val positionUs = update.d
                                val firstPeriodIndex = periodId.a
                                val questsPeriod = ci.o
                                questsTimeline.g(firstPeriodIndex, questsPeriod)
                                // The position is offset by the period: g is called with the
                                // period index and ci.o, and then ci.o.e is added. For example, d
                                // = 5000 and e = 2000 give 7000. An empty new timeline, or a
                                // period whose b() is true, uses d unchanged.
                                positionUs + questsPeriod.e
                            } else {
                                (task.f as V).d
                            }
                        } else {
                            discontinuityPositionMs = -9223372036854775807L
                        }
                    } else {
                        discontinuityPositionMs = -9223372036854775807L
                        changed = false
                    }
                    // P is cleared before h3, so the next batch starts with no pending
                    // discontinuity. h3 receives the update, 1, changed, J, the position, -1 and
                    // false.
                    ci.P = false
                    ci.h3(
                        task.f as V,
                        1,
                        changed,
                        ci.J,
                        discontinuityPositionMs,
                        -1,
                        false
                    )
                }
            }
        }
    }
}
