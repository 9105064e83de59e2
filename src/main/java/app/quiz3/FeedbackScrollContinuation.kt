/*
 * Reads the heights of the dictation fragment's two feedback text views, makes both visible on the
 * main thread, and, when the open view is taller, launches FeedbackScrollAction on the main thread
 * too.
 */
package app.quiz3

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FeedbackScrollContinuation(
    val feedbackFragment: DictationFragment,
) {
    suspend operator fun invoke() {
        val height0 = feedbackFragment.textViewFeedback.height
        val height = feedbackFragment.textViewFeedbackOpen.height

        // The views are set on the main thread, as QuizSequenceCoroutine's steps are.
        GlobalScope.launch(Dispatchers.Main) {
            feedbackFragment.textViewFeedback.visibility = View.VISIBLE
            feedbackFragment.textViewFeedbackOpen.visibility = View.VISIBLE
        }

        // Both heights were read before the visibility change was posted.
        if (height0 < height) {
            GlobalScope.launch(Dispatchers.Main) {
                FeedbackScrollAction(feedbackFragment).invoke()
            }
        }
    }
}
