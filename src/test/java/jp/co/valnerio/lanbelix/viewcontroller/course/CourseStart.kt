package jp.co.valnerio.lanbelix.viewcontroller.course

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.app.AlertDialog
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.settle
import app.course.BaseCourseActivity
import app.course.CourseJsBridge
import app.course.QuizGuidanceBridge
import com.auth0.android.result.Credentials
import java.util.Date
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The course (toB) user's way from the app's start, shared by the course tests: the splash's "unlimited"
 * link opens the course login; the Auth0 sign-in (its web page doesn't run here, so the test hands over its
 * credentials; the user's profile comes from the stub server's user info) leads to the unlimited-user login
 * on the stub server, the first-run guidance and the course top; the top's book link opens the book's unit list, whose unit links the user taps.
 */
object CourseStart {
    val app get() = RuntimeEnvironment.getApplication() as StubServerApp
    val kvStore get() = app.getRepository().kvStore

    fun next(): Intent = shadowOf(app).nextStartedActivity

    /** The page's bridge: what the page's links and scripts call (the WebView runs no script here). */
    fun page(activity: BaseCourseActivity) = shadowOf(activity.webView).getJavascriptInterface("android") as CourseJsBridge

    /**
     * The course login from the splash's link, signed in as the sample course user or as the Auth0 user of
     * another [token] (the stub server's Auth0 users): the sign-in page's credentials are handed over.
     */
    fun signIn(token: String = "auth0-token"): CourseLoginActivity {
        TabScreenStart.dropCachedClients()
        kvStore.setInt(1, DataKeys.AgreeVersion)
        val splash = Robolectric.buildActivity(SplashActivityV2::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("lanbelix://unlimited"))).setup().get()
        splash.onRequestPermissionsResult(10, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle()
        val loginIntent = generateSequence { next() }.first { it.component?.className == CourseLoginActivity::class.java.name }
        val login = Robolectric.buildActivity(CourseLoginActivity::class.java, loginIntent).setup().get()
        settle()
        // The sign-in's credentials; the login fetches their user's profile (user info) and logs the user in.
        login.viewModel.downloadLoginWebAuthInfoForAuth0.onSuccess(Credentials("id-token", token, "Bearer", null, Date(), "openid"))
        settle()
        return login
    }

    fun loginToCourseTop(): SelbeRoActivity {
        signIn()
        assertTrue(kvStore.getBool(DataKeys.IsLoggedInUnlimited))
        assertEquals("u42", kvStore.getString(DataKeys.CourseUserId, ""))
        val guidance = Robolectric.buildActivity(CourseGuidanceActivity::class.java, next()).setup().get()
        guidance.binding.secondButton.performClick()
        settle()
        val top = Robolectric.buildActivity(SelbeRoActivity::class.java, next()).setup().get()
        settle()
        assertTrue(shadowOf(top.webView).lastLoadedUrl.contains("/app_course/course_top.html?"))
        return top
    }

    /** The top page keeps the participation and opens the sample course book's units. */
    fun unitList(top: SelbeRoActivity): CourseUnitListActivity {
        page(top).saveParticipateId("""{"participateId":"p1"}""")
        page(top).goScreen("""{"url":"course_unit_list.html?p_0=2&p_1=p1&p_2=7024001","params":"[]"}""")
        settle()
        val units = Robolectric.buildActivity(CourseUnitListActivity::class.java, shadowOf(top).nextStartedActivityForResult.intent).setup().get()
        settle()
        return units
    }

    /**
     * A unit link of the unit list page (course.js: [participateId, alcSkuId, unitIdx, pages, quizIds,
     * quizTime, courseName, mustTimeUp, recomInfo]), tapped.
     */
    fun tapUnit(activity: BaseCourseActivity, unit: Int) {
        page(activity).goScreen("""{"url":"go_study","params":"[\"p1\",\"7024001\",\"$unit\",\"$unit\",\"$unit\",\"0\",\"Unit $unit\",\"0\",\"\"]"}""")
        settle()
    }

    /**
     * A unit tapped in the unit list and its pages: a first unit loads the book's quizzes and asks to
     * download the book's PDF and audio (the bulk download's question, answered yes), then the unit's pages open.
     */
    fun openUnit(units: CourseUnitListActivity, unit: Int): CoursePdfActivity {
        tapUnit(units, unit)
        if (!units.hasPdf) confirm()
        val pdf = Robolectric.buildActivity(CoursePdfActivity::class.java, startedFrom(units, CoursePdfActivity::class.java)).setup().get()
        settle()
        return pdf
    }

    /** The unit's quiz from its pages: the pages' button, then the quiz guidance's start. */
    fun unitQuiz(pdf: CoursePdfActivity): CourseQuizActivity {
        pdf.actionButton!!.performClick()
        settle()
        val guidance = Robolectric.buildActivity(CourseQuizGuidanceActivity::class.java, shadowOf(pdf).nextStartedActivityForResult.intent).setup().get()
        settle()
        QuizGuidanceBridge(guidance).clickBtn()
        val quiz = Robolectric.buildActivity(CourseQuizActivity::class.java, shadowOf(guidance).nextStartedActivityForResult.intent).setup().get()
        settle()
        return quiz
    }

    /** The shown dialog's positive button, pressed. */
    fun confirm(): AlertDialog {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        return dialog
    }

    /** The next screen this activity starts of [type], once it is started (a download may come first). */
    fun <T> startedFrom(activity: android.app.Activity, type: Class<T>): Intent {
        var found: Intent? = null
        TabScreenStart.waitFor {
            found = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
            found != null
        }
        return found ?: throw AssertionError("${type.simpleName} not started")
    }
}
