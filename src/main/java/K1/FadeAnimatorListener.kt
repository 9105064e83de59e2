package K1

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity

/**
 * The end of the quiz screen's result-seal animation (QuizActivity.showNextView, kind 3): once the
 * correct/incorrect seal has faded in, it fades out again so the next question is not covered.
 */
class FadeAnimatorListener(private val activity: QuizActivity, private val kind: Int, private val view: View) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (kind == 3) {
            view.animate().alpha(0f).setDuration(300).setListener(null)
        }
    }
}
