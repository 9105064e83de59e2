/*
 * Turns a URL reported by the SelbeRo web page into a native action. It first records the URL as
 * `nextPath`, then checks case-sensitive substrings in a fixed order. The first match wins, so a
 * URL containing both "login" and "setting" logs out. Most branches start another screen. The list
 * and PDF screens go through the activity's result launcher, and terms and privacy open outside
 * the app. Any URL that matches no substring opens the PDF screen for the book's unit.
 */
package app.course

import android.content.Intent
import app.common.AppHelpers
import app.resource.ResourceHelper
import app.browser.EvaluationCallback
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.viewcontroller.BrowserActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseBookListActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseFavoriteActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseRecommendListActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseSettingActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseStatusMissionActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.SelbeRoActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseUnitListActivity

suspend fun selbeRoUrl(activity: SelbeRoActivity, url: String, book: List<*>) {
    // Stored before routing, so the `course_unit_list` branch can build `htmlUrl` from it.
    activity.nextPath = url

    when {
        // Matching is case-sensitive, so "Login" would not take this branch. The callback saves
        // user data and finishes the activity.
        url.contains("login", false) -> {
            activity.logout(SelbeRoCallback(activity, 0))
        }

        url.contains("setting", false) -> {
            val intent = Intent(activity, CourseSettingActivity::class.java)
            // This launcher's result is expected to arrive in a SelbeRoResultHandler, which may
            // log out or re-run `getEmailData()`.
            activity.requestFromCourseSettingLauncher.launch(intent)
        }

        url.contains("course_favorite", false) -> {
            val intent = Intent(activity, CourseFavoriteActivity::class.java)
            activity.startActivity(intent)
            // After starting the favourites screen, the page's `openMenu()` is called.
            // EvaluationCallback index 11 receives its return value.
            activity.webView?.evaluateJavascript(
                "openMenu();",
                EvaluationCallback(11)
            )
        }

        url.contains("contact", false) -> {
            val intent = Intent(activity, BrowserActivity::class.java)
            intent.putExtra("Label", ResourceHelper.getStringSafe(R.string.question, activity))

            // The form URL carries the user ID from the repository as a query field.
            val formUrl =
                "https://form.run/@example-form?_field_27=${activity.viewModel.repository.getUserId()}"

            intent.putExtra("URL", formUrl)
            activity.startActivity(intent)
        }

        url.contains("guidline", false) -> {
            // openExternalUrl opens the terms page outside the app.
            SelbeRoActivity.openExternalUrl(activity, "https://www.app.example/terms")
        }

        url.contains("privacy", false) -> {
            SelbeRoActivity.openExternalUrl(activity, "https://www.app.example/privacy")
        }

        url.contains("copyright", false) -> {
            val intent = Intent(activity, OssLicensesMenuActivity::class.java)
            // The title is set statically before the licences screen starts, so the screen shows
            // it.
            OssLicensesMenuActivity.setActivityTitle(activity.getString(R.string.oss_license))
            activity.startActivity(intent)
        }

        url.contains("course_mission_list", false) -> {
            val intent = Intent(activity, CourseStatusMissionActivity::class.java)
            // The mission, recommendation and book list screens share `requestForSelbeRoLauncher`,
            // so their results return through one callback.
            activity.launchWithExtras(intent, activity.requestForSelbeRoLauncher)
        }

        url.contains("course_recommend_list", false) -> {
            val intent = Intent(activity, CourseRecommendListActivity::class.java)
            activity.launchWithExtras(intent, activity.requestForSelbeRoLauncher)
        }

        url.contains("course_book_list", false) -> {
            val intent = Intent(activity, CourseBookListActivity::class.java)
            activity.launchWithExtras(intent, activity.requestForSelbeRoLauncher)
        }

        url.contains("course_unit_list", false) -> {
            // Rebuilds `htmlUrl` from the stored path, which equals `url` here, before the unit
            // list screen opens.
            activity.htmlUrl = AppHelpers.getAppCourseUrl(activity.nextPath)
            val intent = Intent(activity, CourseUnitListActivity::class.java)
            activity.launchWithExtras(intent, activity.requestForSelbeRoLauncher)
        }

        url.contains("book_solo", false) -> {
            // Navigation action 0 opens the book top screen with `selectedSkuId`.
            activity.selectSku(book, SelbeRoNavigationAction(activity, 0))
        }

        else -> {
            // Navigation action 1 opens CoursePdfActivity through `requestForSelbeRoLauncher`.
            activity.setUnitAndSelectSku(book, SelbeRoNavigationAction(activity, 1))
        }
    }
}
