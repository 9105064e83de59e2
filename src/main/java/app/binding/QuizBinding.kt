/*
 * A view binding that holds the quiz layout's four answer buttons with their four labels, the
 * replay button, three mode buttons, the sound icon and the question text, all passed in by its
 * builder.
 */
package app.binding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The views of the V2 word quiz layout (QuizFragment6). */
class QuizBinding(
    private val rootView: ConstraintLayout,
    val option1Button: Button, val option2Button: Button, val option3Button: Button, val option4Button: Button,
    val option1Label: TextView, val option2Label: TextView, val option3Label: TextView, val option4Label: TextView,
    val replayButton: Button, val typeEnJaButton: Button, val typeSoundButton: Button,
    val soundIcon: ImageView, val typeJaEnButton: Button, val questionText: TextView,
) : ViewBinding {
    /**
     * Returns the constraint layout given at construction, so every call yields the same root
     * view.
     */
    override fun getRoot(): View = rootView
}
