package app.quiz3

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

/**
 * The fragment-result listener several screens hand in with a kind.
 * Kinds 0 and 29: the push-notification dialog has ended over the quiz result page (0) or the course
 * quiz's result page (29), which then closes the quiz screen, as the page's back button does when no
 * dialog is due. The course and news screens' kinds (12, 19, 20, 23, 24, 25) join with those screens.
 */
class DispatchListener(private val target: Any, private val kind: Int) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (kind) {
            0 -> (target as QuizResultFragment).quizActivity?.onClose()
            29 -> (target as QuizResultFragment2).quizActivity?.onClose()
        }
    }
}
