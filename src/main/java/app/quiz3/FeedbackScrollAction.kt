package app.quiz3

import android.view.View

/**
 * Run on the main thread when the full feedback text is taller than the closed feedback view: the
 * disclose button, which opens the full feedback (ActionClickListener kind 11), is shown.
 * showQuestion hides it again.
 */
class FeedbackScrollAction(private val feedbackFragment: DictationFragment) {
    operator fun invoke() {
        feedbackFragment.btnFeedbackDisclose.visibility = View.VISIBLE
    }
}
