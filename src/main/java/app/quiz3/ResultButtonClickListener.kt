package app.quiz3

import android.view.View

/**
 * A helper class that acts as an OnClickListener.
 * It takes a reference to the Fragment and an action index
 * to perform the correct type of action.
 *
 * @param fragment The Fragment instance where the action will be performed.
 * @param actionIndex An integer indicating which action to perform.
 */
class ResultButtonClickListener(private val fragment: ResultFragment, private val actionIndex: Int) :
    View.OnClickListener {
    /**
     * Every index does the same thing. Only the clicked view passed to onAnswerClicked tells the
     * buttons apart.
     */
    override fun onClick(v: View?) {
        when (actionIndex) {
            0 -> {
                fragment.onAnswerClicked(v!!)
            }
            1 -> {
                fragment.onAnswerClicked(v!!)
            }
            2 -> {
                fragment.onAnswerClicked(v!!)
            }
            else -> {
                fragment.onAnswerClicked(v!!)
            }
        }
    }
}
