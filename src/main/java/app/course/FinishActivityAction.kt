/*
 * Wraps `finish()` on a CourseQuizGuidanceActivity as an argument-free callback.
 */
package app.course

import jp.co.valnerio.lanbelix.viewcontroller.course.CourseQuizGuidanceActivity

class FinishActivityAction(
    private val activity: CourseQuizGuidanceActivity,
    private val index: Int
) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
