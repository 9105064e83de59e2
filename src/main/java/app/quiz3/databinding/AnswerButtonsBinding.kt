/*
 * Holds the seven views of the four-button answer layout; inflate builds the binding by inflating
 * fragment_answer_buttons and looking up each view by its id.
 */
package app.quiz3.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import jp.co.valnerio.lanbelix.R

/** The views of the four-button quiz layout (fragment_answer_buttons) of the T1, T5 and TF screens. */
class AnswerButtonsBinding(
    private val rootView: LinearLayout,
    val numberText: TextView, val questionText: TextView, val answerText2: TextView,
    val answerButtonA: Button, val answerButtonB: Button, val answerButtonC: Button, val answerButtonD: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): AnswerButtonsBinding {
            // The layout's root must be a LinearLayout, or this cast throws. With attachToRoot
            // false, the parent only supplies layout parameters and the view comes back
            // unattached.
            val view = inflater.inflate(R.layout.fragment_answer_buttons, parent, false) as LinearLayout
            // requireViewById throws if any id is missing from the layout, so a mismatch fails
            // here instead of leaving a null field.
            return AnswerButtonsBinding(
                view,
                view.requireViewById(R.id.numberText), view.requireViewById(R.id.questionText),
                view.requireViewById(R.id.answerText2),
                view.requireViewById(R.id.answerButtonA), view.requireViewById(R.id.answerButtonB),
                view.requireViewById(R.id.answerButtonC), view.requireViewById(R.id.answerButtonD),
            )
        }
    }
}
