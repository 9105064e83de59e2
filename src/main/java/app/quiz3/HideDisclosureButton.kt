/*
 * Hides the feedback-word disclosure button by making it invisible.
 */
package app.quiz3

import android.view.View

class HideDisclosureButton(private val quizView: ShadowingFragment) {
    suspend fun execute() {
        quizView.feedbackWordWebViewDiscloseBtn.setVisibility(View.INVISIBLE)
    }
}
