package callback

import android.content.Intent
import app.course.BaseCourseActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CoursePdfActivity

/**
 * A course screen's callback once the unit's book is selected (run by the
 * course book list's go_study). Kind 29: the unit's study opens, the book's pages in
 * CoursePdfActivity, as the unit list does it.
 */
class IndexedCallback(
    private val target: Any,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        29 -> {
            val activity = target as BaseCourseActivity
            activity.startWithExtras(Intent(activity, CoursePdfActivity::class.java))
        }
        else -> throw IllegalArgumentException("Unknown kind: $kind")
    }
}
