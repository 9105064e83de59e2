/*
 * Runs an action on a course activity chosen by id: 0 saves the course session with the arguments
 * shown and logs out, reporting through CourseActivityCallback id 0; any other id finishes the
 * activity.
 */
package app.course

class ActivityAction(
    private val activity: BaseCourseActivity,
    private val id: Int,
) : () -> Unit {
    override fun invoke() {
        when (id) {
            0 -> {
                activity.apply {

                    appInstance().getCourseService().saveCourseSession(
                        "", "", "", "", ""
                    )
                    logout(CourseActivityCallback(this@apply, 0))
                }
            }
            else -> {
                activity.finish()
            }
        }
    }
}
