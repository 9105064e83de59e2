/*
 * Handles taps on RapidReadingQuizFragment: code 0 shows the long sentence, and any other code
 * leaves reading mode and brings back the question view.
 */
package app.quiz3

import android.view.View
import app.browser.EvaluationCallback

class QuizClickListener3(private val owner: RapidReadingQuizFragment, private val clickType: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when(clickType) {
            0 -> owner.showLongSentence()
            else -> {
                // Leaving the loaded state first means ScrollListener, which acts only when
                // loaded, stops calling showFinished.
                owner.readingState = ContentVisibility.hide
                owner.longSentenceWebView.evaluateJavascript("cancelAutoScrolling();",
                    EvaluationCallback(6)
                )

                owner.longSentenceMainView.visibility = View.INVISIBLE

                owner.questionMainView.visibility = View.VISIBLE
            }
        }
    }
}
