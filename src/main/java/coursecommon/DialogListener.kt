package coursecommon

import android.app.Activity
import android.content.Intent
import app.course.BaseCourseActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CoursePdfActivity

/**
 * A course screen's alert button or selection callback. Kind 1: the
 * course quiz with no quiz to give goes back to the screen before. Kind 2: the recommended
 * lessons' go_study, once the unit's book is selected, opens its pages (CoursePdfActivity).
 */
class DialogListener(
    private val target: Any,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> (target as Activity).finish()
        2 -> {
            val activity = target as BaseCourseActivity
            activity.startWithExtras(Intent(activity, CoursePdfActivity::class.java))
        }
        else -> throw IllegalArgumentException("Unknown kind: $kind")
    }
}
