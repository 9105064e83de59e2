package jp.co.valnerio.lanbelix.viewcontroller.course

import android.content.Intent
import app.course.BaseCourseActivity
import app.ui.screens.BookDetailData
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.viewcontroller2.booktop.ToBBookTopViewControllerV2

/**
 * Enters a course that is not a PDF (CourseUnitListActivity.navigateToCourse): the course's book
 * opens in the book top, as the course top's book links open it (SelbeRoNavigationAction 0). Until
 * the book is loaded (courseInfo null) nothing opens.
 */
class CourseLauncher(private val app: MyApplication) {
    fun launch(activity: BaseCourseActivity, courseInfo: BookDetailData?, callback: (Exception?) -> Unit) {
        if (courseInfo == null) return
        try {
            val intent = Intent(activity, ToBBookTopViewControllerV2::class.java)
            intent.putExtra("selectedAlcSkuId", courseInfo.alcSkuId)
            activity.startActivity(intent)
            callback(null)
        } catch (e: Exception) {
            callback(e)
        }
    }
}

fun MyApplication.courseLauncher(): CourseLauncher = CourseLauncher(this)
