// The body that R8 inlined into AudioService2's notification update: Media3's
// MediaNotificationManager internals (library code), kept here out of the build. AudioService2 now
// calls MediaSessionService.onUpdateNotification for it.
package jp.co.valnerio.lanbelix.service

import B6.a_2
import M7.d0_2
import Q7.w_2
import android.os.Handler
import h6.f_2
import s2.v_2
import app.analytics2.O_2
import app.analytics2.Z_2
import app.analytics2.t0_2
import app.analytics2.u_2
import app.dispatch3.y_2
import java.util.concurrent.ExecutionException

/**
 * Refreshes a session's notification while enabled is true. If manager.a.d accepts the session and
 * a controller passes its checks, it bumps manager.h and picks a layout. The layout comes from a
 * completed future's controller state, or d0_2.e otherwise. It then hands a Handler on the
 * session's t and an O_2 task to v_2.I. Any other enabled path ends in manager.b(true).
 */
class AudioService2NotificationInternals : t0_2() {
    private var enabled = true

    override fun e(session: Z_2, force: Boolean) {
        if (this.enabled) {
            val manager = c()
            if (manager.a.d(session)) {
                val controller = manager.a(session)
                if (controller != null && !controller.R0().p() && controller.q() != 1) {
                    // The counter is incremented before the task is built, so each update's f_2
                    // callback gets its own sequence number.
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
                    val layout: d0_2
                    if (connectedController != null) {
                        connectedController.k()
                        val controllerState = connectedController.c
                        // The state's o is taken only when its check passes; otherwise the d0_2.e
                        // fallback is used, as when no controller is connected.
                        layout = if (controllerState.i()) {
                            controllerState.o
                        } else {
                            d0_2.e
                        }
                    } else {
                        layout = d0_2.e
                    }
                    val callback = f_2(manager, sequence, session)
                    v_2.I(
                        Handler((session.a() as y_2).t),
                        O_2(manager, session, layout, callback, force, 0)
                    )
                    // Returning here skips the manager.b(true) fallback below.
                    return
                }
            }
            // Reached when the session check fails or the controller is null or fails its
            // conditions.
            manager.b(true)
        }
    }
}
