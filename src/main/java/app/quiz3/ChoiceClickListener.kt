/*
 * Click listener for image answer buttons; every choiceIndex branch, else included, hands the
 * clicked view to the owner's onAnswerClicked, so the index does not change behaviour.
 */
package app.quiz3

import android.view.View

class ChoiceClickListener(val owner: ImageChoiceFragment, val choiceIndex: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (choiceIndex) {
            0 -> {
                owner.onAnswerClicked(view)
            }

            1 -> {
                owner.onAnswerClicked(view)
            }

            2 -> {
                owner.onAnswerClicked(view)
            }

            else -> {
                owner.onAnswerClicked(view)
            }
        }
    }

}
