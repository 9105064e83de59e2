/*
 * Click listener that hands the clicked view to the fragment's onAnswerClicked; both actionIndex
 * branches make that same call.
 */
package app.quiz3

import android.view.View

class FragmentButtonClickListener(private val fragment: QuizScreenFragment, private val actionIndex: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionIndex) {
            0 -> {
                fragment.onAnswerClicked(v!!)
            }
            else -> {
                fragment.onAnswerClicked(v!!)
            }
        }
    }
}
