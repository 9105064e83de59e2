/*
 * Holds the choice quiz's views as they are handed in: the question with its title and number, the
 * choices text and four answer buttons. Nothing is looked up or inflated here.
 */
package app.binding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The views of the ER1/ER2 choice quiz layout (quiz_fragment_choice). */
class PlayerBinding(
    private val rootView: ConstraintLayout,
    val choices: TextView,
    val answerButtonA: Button, val answerButtonB: Button, val answerButtonC: Button, val answerButtonD: Button,
    val question: TextView, val questionTitle: TextView, val quizNumber: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
