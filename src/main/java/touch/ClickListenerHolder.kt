package touch

import android.view.MotionEvent
import android.view.View
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseQuizActivity

/**
 * A screen's touch listener (written from its caller). Kind 4: the course quiz's mission banner
 * hands its touches to the quiz's gesture detector (QuizGestureListener), which reports whether
 * it used them.
 */
class ClickListenerHolder(
    private val target: Any,
    private val kind: Int,
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean = when (kind) {
        4 -> (target as CourseQuizActivity).gestureDetector.onTouchEvent(event)
        else -> throw IllegalArgumentException("Unknown kind: $kind")
    }
}
