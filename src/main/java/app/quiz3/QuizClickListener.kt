/*
 * Forwards a click to owner.onChoiceSelected with the clicked view. Every branch of the index
 * switch makes that same call.
 */
package app.quiz3

import android.view.View

class QuizClickListener(private val owner: QuizFragment2, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> {
                owner.onChoiceSelected(v)
            }
            1 -> {
                owner.onChoiceSelected(v)
            }
            else -> {
                owner.onChoiceSelected(v)
            }
        }
    }
}
