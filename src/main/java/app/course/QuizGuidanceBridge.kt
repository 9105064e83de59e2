/*
 * Exposes `clickBtn` to the quiz guidance WebView. It opens CourseQuizActivity with the guidance
 * screen's SKU, unit and book, through the activity's result launcher.
 */
package app.course

import android.content.Intent
import android.webkit.JavascriptInterface
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseQuizActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseQuizGuidanceActivity

class QuizGuidanceBridge(val activity: CourseQuizGuidanceActivity) {

    @JavascriptInterface
    fun clickBtn() {
        val bookDetailIntent = Intent(activity, CourseQuizActivity::class.java)
        bookDetailIntent.putExtra("selectedAlcSkuId", activity.selectedSkuId)
        bookDetailIntent.putExtra("selectedUnit", activity.selectedUnit)
        bookDetailIntent.putExtra("bookEntity", activity.bookEntity)

        // If the launcher is null, the click does nothing.
        activity.activityResultLauncher?.launch(bookDetailIntent)
    }
}
