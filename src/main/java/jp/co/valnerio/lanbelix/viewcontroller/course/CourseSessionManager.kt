package jp.co.valnerio.lanbelix.viewcontroller.course

import app.course.BaseCourseActivity
import app.course.CourseActivityCallback
import jp.co.valnerio.lanbelix.common.MyApplication

/** The course sign-in as the course screens meet it (CourseUnitListActivity.showServerError). */
class CourseSessionManager(private val app: MyApplication) {
    /** The server refused the course session: the user signs in again on the course login screen. */
    fun handleInvalidSession(activity: BaseCourseActivity) {
        CourseActivityCallback(activity, 0).invoke(false)
    }
}

fun MyApplication.sessionManager(): CourseSessionManager = CourseSessionManager(this)
