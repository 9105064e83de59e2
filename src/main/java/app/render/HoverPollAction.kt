/*
 * Zero-argument callback bound to a ComposeHostView. In mode 0 it re-checks the view's last hover
 * event, and for a hover move or enter it refreshes lastHoverTime and posts hoverRunnable again.
 * Any other mode returns the result of ComposeHostView.clearHover.
 */
package app.render

import android.os.SystemClock
import android.view.MotionEvent
import kotlin.jvm.internal.Lambda

class HoverPollAction(val view: ComposeHostView, val mode: Int) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val event = view.lastHoverEvent
                if (event != null) {
                    val action = event.actionMasked
                    if (action == MotionEvent.ACTION_HOVER_MOVE || action == MotionEvent.ACTION_HOVER_ENTER) {
                        view.lastHoverTime = SystemClock.uptimeMillis()
                        view.post(view.hoverRunnable)
                    }
                }
            }
            else -> return ComposeHostView.clearHover(view)
        }
        return Unit
    }
}
