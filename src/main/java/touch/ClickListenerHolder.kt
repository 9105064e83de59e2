package touch

import android.view.MotionEvent
import android.view.View
import app.quiz3.ContentVisibility
import app.quiz3.RapidReadingQuizFragment
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseQuizActivity

/**
 * A screen's touch listener (the rapid-reading screen names it DispatchingTouchListener).
 * Kind 3: a touch on the rapid-reading passage hands its reading to the reader (the passage counts as loaded, so
 * scrolling it to its end finishes the reading, ScrollListener); the WebView still gets the touch.
 * Kind 4: the course quiz's mission banner hands its touches to the quiz's gesture detector (QuizGestureListener),
 * which reports whether it used them.
 */
class ClickListenerHolder(
    private val target: Any,
    private val kind: Int,
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean = when (kind) {
        3 -> {
            val fragment = target as RapidReadingQuizFragment
            if (fragment.readingState == ContentVisibility.unload) {
                fragment.readingState = ContentVisibility.loaded
            }
            false
        }
        4 -> (target as CourseQuizActivity).gestureDetector.onTouchEvent(event)
        else -> throw IllegalArgumentException("Unknown kind: $kind")
    }
}

typealias DispatchingTouchListener = ClickListenerHolder
