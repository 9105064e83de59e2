/*
 * Shows an error dialog for the exception on the course login screen: type 0 passes
 * ConstantAction.ACTION_FIVE as the dialog's callback, and any other type passes ACTION_SIX.
 */
package app.course

import app.util4.DialogUtils
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseLoginActivity

class CourseLoginErrorHandler(
    private val activity: CourseLoginActivity,
    private val type: Int
) : Function1<Exception, Unit> {
    override fun invoke(err: Exception) {
        when (type) {
            0 -> {
                DialogUtils.showError(activity, err) { ConstantAction.ACTION_FIVE() }
            }
            else -> {
                DialogUtils.showError(activity, err) { ConstantAction.ACTION_SIX() }
            }
        }
    }
}
