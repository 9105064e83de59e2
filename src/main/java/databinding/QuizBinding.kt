/*
 * Holds three answer buttons and a title view under a ConstraintLayout root. It has no bind or
 * inflate, so callers build it from views they already found.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The views of the EL1/EL3 listening quiz layout (QuizFragment2). */
class QuizBinding(
    private val rootView: ConstraintLayout,
    val btnAnswerA: Button, val btnAnswerB: Button, val btnAnswerC: Button,
    val titleText: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
