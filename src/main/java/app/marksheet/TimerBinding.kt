/*
 * Holds the quiz timer layout's label, bar and container views so the timer code can reach them
 * without looking them up.
 */
package app.marksheet

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The views of the quiz timer layout (timer). */
class TimerBinding(
    private val rootView: ConstraintLayout,
    val timerLabel: TextView,
    val timerView: ConstraintLayout,
    val timerBar: View,
) : ViewBinding {
    /**
     * The root is the private rootView given to the constructor, which is a separate field from
     * timerView.
     */
    override fun getRoot(): View = rootView
}
