/*
 * Serves as one touch listener for two uses chosen by kind, casting target to the matching host in
 * each branch. For kind 0, target must be a MessageDisplayHost: an event with action 4 notifies
 * and clears the shown message, and any other action passes on. For any other kind, target must be
 * a QuizKaisetuActivity whose fields hold the touch start point and the size limits. In that case
 * the listener moves the view itself and consumes every event.
 */
package ui.quiz.touch

import android.view.MotionEvent
import android.view.View
import com.google.android.gms.internal.measurement.A1_2
import jp.co.valnerio.lanbelix.viewcontroller.QuizKaisetuActivity
import messaging.DismissType
import messaginglog.DismissLog

/**
 * kind 0: dismisses the displayed message when the touch lands outside it.
 * Any other kind: drags the touched view inside the bounds of the quiz screen.
 */
class QuizViewTouchListener(
    val target: Any,
    val kind: Int,
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return when (kind) {
            0 -> {
                // Only action 4 is consumed; any other action returns false and goes on to the
                // view.
                if (event.action == 4) {
                    val host = target as MessageDisplayHost
                    val callbacks = host.display.callbacks
                    // Callbacks, when present, are invoked with UNKNOWN_DISMISS_TYPE before the
                    // fields are cleared below.
                    if (callbacks != null) {
                        (callbacks as A1_2).f(DismissType.UNKNOWN_DISMISS_TYPE)
                    }
                    val display = host.display
                    DismissLog.logDismiss()
                    display.removeDisplayed(host.owner)
                    // Clearing message and callbacks after the removal means a repeated event
                    // finds no callback to call.
                    display.message = null
                    display.callbacks = null
                    true
                } else {
                    false
                }
            }
            else -> {
                val action = event.action
                val activity = target as QuizKaisetuActivity
                // Action 0 stores the grab point and action 2 moves the view. Any other action
                // changes nothing but still returns true.
                if (action != 0) {
                    if (action == 2) {
                        val x = event.x
                        val y = event.y
                        // event.x and event.y are relative to the view, and the start point is not
                        // updated during the move, so the delta is how far the finger has drifted
                        // from its grab point. Example: start (30, 40), move at (45, 40) and v.x
                        // 100 give newX 115.
                        val dx = x - activity.touchStartX
                        val dy = y - activity.touchStartY
                        val newX = v.x + dx
                        val newY = v.y + dy
                        // Both axes must pass before either one moves, so a position past any edge
                        // leaves the view where it is. The activity must have a support action
                        // bar, because !! throws otherwise.
                        if (!(newX < 0.0f) && !(activity.draggableWidth + newX > activity.areaWidth)) {
                            val actionBar = activity.supportActionBar!!
                            // Keeps the view at least 10px below the action bar and inside the area.
                            if (!(newY - actionBar.height < 10.0f) && !(activity.draggableHeight + newY > activity.areaHeight)) {
                                // Example: with an action bar 56 high, newY 60 gives 4, which is
                                // under 10, so the move is skipped.
                                v.x = newX
                                v.y = newY
                            }
                        }
                    }
                } else {
                    activity.touchStartX = event.x
                    activity.touchStartY = event.y
                }
                // Every event in this branch is consumed, so the view's own touch handling never
                // runs.
                true
            }
        }
    }
}
