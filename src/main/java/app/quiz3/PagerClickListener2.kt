package app.quiz3

import android.view.View
import timber.log.Timber

/**
 * A helper class that acts as an OnClickListener.
 * It takes a reference to the Fragment and an action index
 * to perform the correct type of action.
 *
 * @param fragment The Fragment instance where the action will be performed.
 * @param actionIndex An integer indicating which action to perform.
 */
class PagerClickListener2(private val fragment: PagerFragment, private val actionIndex: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Failures in indices 0 and 1 are logged with Timber and do not propagate out of the
        // click.
        when (actionIndex) {
            0 -> {
                try {
                    fragment.showQuizStartScreen()
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }
            1 -> {
                try {
                    fragment.syncAnswers()
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }
            // Indices 2 and 3, and any other value, all pass the clicked view to onAnswerClicked.
            2 -> {
                fragment.onAnswerClicked(v!!)
            }
            3 -> {
                fragment.onAnswerClicked(v!!)
            }
            else -> {
                fragment.onAnswerClicked(v!!)
            }
        }
    }
}
