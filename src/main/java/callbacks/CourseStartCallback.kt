package callbacks

import app.util4.DialogUtils
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseUnitListActivity

/**
 * The unit list's answer from the course launcher (kind 1): a course that could not be entered
 * shows the error; isFromMenu is how navigateToCourse was asked.
 */
class CourseStartCallback(
    val activity: CourseUnitListActivity,
    val isFromMenu: Boolean,
    val kind: Int
) : (Exception?) -> Unit {
    override fun invoke(error: Exception?) {
        if (error != null) {
            DialogUtils.showError(activity, error) { }
        }
    }
}
