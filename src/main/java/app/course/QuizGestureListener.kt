/*
 * Handles gestures on the quiz screen's mission panel. A fling chooses the slide animation from
 * its horizontal velocity. A single tap opens the mission list page and hides the panel. Down and
 * scroll events are reported as consumed, and show-press and long-press do nothing.
 */
package app.course

import android.content.Intent
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import app.common.AppHelpers
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseQuizActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseStatusMissionActivity

class QuizGestureListener(val activity: CourseQuizActivity) : GestureDetector.OnGestureListener {
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // A velocity of exactly zero counts as a rightward fling.
        if (velocityX >= 0) {
            activity.binding.missionLayout.startAnimation(activity.slideRight)
        } else {
            activity.binding.missionLayout.startAnimation(activity.slideLeft)
        }
        // Returns false, so the fling is not reported as handled even though an animation started.
        return false
    }

    /**
     * GestureDetector drops the rest of a gesture when onDown returns false, so returning true is
     * what lets flings and taps reach this listener.
     */
    override fun onDown(e: MotionEvent): Boolean = true
    override fun onShowPress(e: MotionEvent) {}
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val intent = Intent(activity, CourseStatusMissionActivity::class.java)

        // `mid` becomes 0 when there is no current mission. For example, participateId 5 with no
        // mission gives `pid=5&mid=0`.
        val url = AppHelpers.getAppCourseUrl("course_mission_list.html?os=2&pid=${activity.selectedUnit.participateId}&mid=${activity.currentMission?.mission_id ?: 0}")
        intent.putExtra("htmlUrl", url)
        activity.startActivity(intent)
        // The panel is hidden after the mission list activity has been started.
        activity.binding.missionLayout.visibility = View.GONE
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean = true
    override fun onLongPress(e: MotionEvent) {}
}
