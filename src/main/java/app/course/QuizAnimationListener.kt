/*
 * Toggles the quiz activity's missionLayout around an animation, with variant choosing the
 * behaviour. With variant 0 the layout is only hidden when the animation ends. Any other variant
 * shows it at the start and hides it again at the end, so it is visible just while that animation
 * runs. Repeats change nothing.
 */
package app.course

import android.view.View
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseQuizActivity

class QuizAnimationListener(private val activity: CourseQuizActivity, private val variant: Int) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation?) = when (variant) {
        0 -> hideLayout(animation)
        else -> resetLayout(animation)
    }

    override fun onAnimationStart(animation: Animation?) = when (variant) {
        0 -> {}
        else -> showLayout(animation)
    }

    override fun onAnimationRepeat(animation: Animation?) = when (variant) {
        0 -> {}
        else -> {}
    }

    private fun hideLayout(animation: Animation?) {
        val layout = activity.binding.missionLayout
        layout.visibility = View.GONE
    }

    private fun resetLayout(animation: Animation?) {
        val layout = activity.binding.missionLayout
        layout.visibility = View.GONE
    }

    private fun showLayout(animation: Animation?) {
        val layout = activity.binding.missionLayout
        layout.visibility = View.VISIBLE
    }
}
