package app.quiz3

import android.view.View

/**
 * The screen a question page (QuizQuestionFragment) reports to: a tapped choice, A to D, and the
 * page selected by a swipe ([onPageSelected]). RapidReadingQuizFragment is the one listener.
 */
interface QuizAnswerListener : ProgressCallback {
    fun answerA(view: View)
    fun answerB(view: View)
    fun answerC(view: View)
    fun answerD(view: View)
}
