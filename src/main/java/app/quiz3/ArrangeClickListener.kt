/*
 * Sends every click to owner.onAnswerClicked with the clicked view, whatever field holds; a null
 * view throws.
 */
package app.quiz3

import android.view.View

class ArrangeClickListener(val owner: QuizChoiceFragment2, val field: Int) :
	View.OnClickListener {
	override fun onClick(v: View?) {
		when (field) {
			0 -> owner.onAnswerClicked(v!!)
			1 -> owner.onAnswerClicked(v!!)
			2 -> owner.onAnswerClicked(v!!)
			else -> owner.onAnswerClicked(v!!)
		}
	}
}
