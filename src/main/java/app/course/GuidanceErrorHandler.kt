/*
 * Reports a failed guidance call by showing the exception in an error dialog on the guidance
 * activity; every id shows it the same way, with an empty dismiss action.
 */
package app.course

import app.util4.DialogUtils as CommonAlertDialog
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseGuidanceActivity

class GuidanceErrorHandler(
    private val activity: CourseGuidanceActivity,
    private val id: Int,
) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        when (id) {
            0 -> {
                CommonAlertDialog.showError(activity, e) {}
            }
            else -> {
                CommonAlertDialog.showError(activity, e) {}
            }
        }
    }
}
