/*
 * Routes clicks on TabbedWebFragment's buttons. Submission errors are logged instead of crashing,
 * the toggle switches which question pager is visible, and every other index forwards to
 * onAnswerClicked.
 */
package app.quiz3

import jp.co.valnerio.lanbelix.R
import android.view.View
import timber.log.Timber

/**
 * actionIndex picks the action: 0 submits, 1 toggles the question panel, and 2 and above forward
 * to onAnswerClicked.
 */
class ViewerClickListener(val owner: TabbedWebFragment, val actionIndex: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionIndex) {
            0 -> {
                try {
                    owner.submitAnswers()
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }

            1 -> {
                // The clicked view's tag must parse as an integer: a value of 10 or more ignores
                // the click, and a missing or non-numeric tag throws NumberFormatException.
                if (view.tag.toString().toInt() >= 10) {
                    return
                }

                // Switches between the expanded and the collapsed question view
                val button = owner.btnToggle ?: return

                // Any tag other than "1", including none, counts as collapsed, so the first click
                // sets "1" and expands the panel.
                if (button.tag == "1") {
                    button.tag = "0"
                } else {
                    button.tag = "1"
                }

                val toggle = owner.btnToggle ?: return

                // "1" shows the expanded pager and the quiz layout with a vertical shutter icon;
                // otherwise only the collapsed pager shows, with a horizontal icon.
                if (toggle.tag.toString() == "1") {
                    owner.quesctionScroll.visibility = View.VISIBLE
                    owner.quesctionScrollCollapse?.visibility = View.GONE
                    owner.layoutQuiz?.visibility = View.VISIBLE
                    toggle.setImageResource(R.drawable.shutter_vertical)
                } else {
                    owner.quesctionScroll.visibility = View.GONE
                    owner.quesctionScrollCollapse?.visibility = View.VISIBLE
                    owner.layoutQuiz?.visibility = View.GONE
                    toggle.setImageResource(R.drawable.shutter_horizontal)
                }
            }

            2 -> {
                owner.onAnswerClicked(view)
            }

            3 -> {
                owner.onAnswerClicked(view)
            }

            4 -> {
                owner.onAnswerClicked(view)
            }

            else -> {
                owner.onAnswerClicked(view)
            }
        }
    }

}
