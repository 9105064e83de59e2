/*
 * Click listener bound to an ArrangeQuizFragment; every modeIndex branch, else included, forwards
 * the clicked view to onAnswerClicked.
 */
package app.quiz3

import android.view.View

class ModeClickListener(val owner: ArrangeQuizFragment, val modeIndex: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (modeIndex) {
            0 -> {
                owner.onAnswerClicked(view)
            }

            1 -> {
                owner.onAnswerClicked(view)
            }

            else -> {
                owner.onAnswerClicked(view)
            }
        }
    }

}
