/*
 * Sends every click to owner.onAnswerClicked for either field value; a null view throws.
 */
package app.quiz3

import android.view.View

class ChoiceClickListener2(val owner: ChoiceQuizFragment, val field: Int) : View.OnClickListener {

	override fun onClick(v: View?) {
		when (field) {
			0 -> owner.onAnswerClicked(v!!)
			else -> owner.onAnswerClicked(v!!)
		}
	}
}
