package jp.co.valnerio.lanbelix.viewcontroller.course

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.settle
import app.course.CourseJsBridge
import app.course.QuizGuidanceBridge
import app.quiz3.ChoiceQuizFragment
import android.view.View
import jp.co.valnerio.lanbelix.R
import com.auth0.android.result.UserProfile
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The course (toB) flow from the app's start: the splash's "unlimited" link opens the course login; the
// Auth0 sign-in (a stand-in that signs no one in, so the test gives its user profile) leads to the
// unlimited-user login on the stub server, the first-run guidance and the course top, whose page opens
// the unit list of a course book; the page's logout link signs the course user out.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class CourseLoginTest {
    private val app = RuntimeEnvironment.getApplication() as StubServerApp
    private val kvStore get() = app.getRepository().kvStore

    private fun next(): Intent = shadowOf(app).nextStartedActivity

    private fun page(activity: app.course.BaseCourseActivity) = shadowOf(activity.webView).getJavascriptInterface("android") as CourseJsBridge

    private fun loginToCourseTop(): SelbeRoActivity {
        TabScreenStart.dropCachedClients()
        kvStore.setInt(1, DataKeys.AgreeVersion)
        val splash = Robolectric.buildActivity(SplashActivityV2::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("lanbelix://unlimited"))).setup().get()
        splash.onRequestPermissionsResult(10, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle()
        val loginIntent = generateSequence { next() }.first { it.component?.className == CourseLoginActivity::class.java.name }
        val login = Robolectric.buildActivity(CourseLoginActivity::class.java, loginIntent).setup().get()
        settle()
        // The sign-in's access token, then the Auth0 user profile with the sample contract's claims.
        login.viewModel.pendingMessage = "auth0-token"
        login.viewModel.downloadUserProfile.onSuccess(UserProfile("learner@example.com", mapOf("unlimited_contract_code" to "UC-SAMPLE-001", "unlimited_user_id" to 42.0)))
        settle()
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

    @Test
    fun theCourseLoginLeadsThroughTheCourseTopToABooksUnitList() {
        val top = loginToCourseTop()
        // The top page keeps the participation and opens a course book's units.
        page(top).saveParticipateId("""{"participateId":"p1"}""")
        page(top).goScreen("""{"url":"course_unit_list.html?p_0=2&p_1=p1&p_2=7024001","params":"[]"}""")
        settle()
        val units = Robolectric.buildActivity(CourseUnitListActivity::class.java, shadowOf(top).nextStartedActivityForResult.intent).setup().get()
        settle()
        assertTrue(shadowOf(units.webView).lastLoadedUrl.contains("/app_course/course_unit_list.html?p_0=2&p_1=p1&p_2=7024001&sort_type="))
        assertEquals("First Steps in English Listening", units.viewModel.courseInfo!!.bookName)
    }

    @Test
    fun theTopsLogoutLinkSignsTheCourseUserOut() {
        val top = loginToCourseTop()
        page(top).goScreen("""{"url":"login","params":"[]"}""")
        settle()
        assertFalse(kvStore.getBool(DataKeys.IsLoggedInUnlimited))
        assertEquals("", kvStore.getString(DataKeys.CourseUserId, "-"))
        assertTrue(top.isFinishing)
    }

    @Test
    fun theTopsSettingLinkOpensTheCourseSettings() {
        val top = loginToCourseTop()
        page(top).goScreen("""{"url":"setting.html","params":"[]"}""")
        settle()
        val setting = Robolectric.buildActivity(CourseSettingActivity::class.java, shadowOf(top).nextStartedActivityForResult.intent).setup().get()
        assertEquals(app.getString(jp.co.valnerio.lanbelix.R.string.title_alc_course_setting), setting.title)
    }

    @Test
    fun aUnitsQuizFromTheTopSendsItsScoreAndTheNewRankOpensTheRankUpPage() {
        val top = loginToCourseTop()
        // The unit's book is downloaded already (its quizzes, as the book's quiz tab fetches them).
        app.bookVersionService.loadQuizVersions(app, "7024001", {}, {}, {})
        settle()
        // A unit link of the top page: [participateId, alcSkuId, unitIdx, pages, quizIds, quizTime, courseName, mustTimeUp, recomInfo].
        page(top).goScreen("""{"url":"go_study","params":"[\"p1\",\"7024001\",\"1\",\"1\",\"1\",\"0\",\"Unit 1\",\"0\",\"\"]"}""")
        settle()
        val pdf = Robolectric.buildActivity(CoursePdfActivity::class.java, shadowOf(top).nextStartedActivityForResult.intent).setup().get()
        settle()
        pdf.actionButton!!.performClick()
        settle()
        val guidance = Robolectric.buildActivity(CourseQuizGuidanceActivity::class.java, shadowOf(pdf).nextStartedActivityForResult.intent).setup().get()
        settle()
        QuizGuidanceBridge(guidance).clickBtn()
        val quiz = Robolectric.buildActivity(CourseQuizActivity::class.java, shadowOf(guidance).nextStartedActivityForResult.intent).setup().get()
        settle()
        // The unit's one question, answered right (its first button, tag "A").
        (quiz.currentView as ChoiceQuizFragment).requireView().findViewById<View>(R.id.btnPrevious)!!.performClick()
        settle()
        assertEquals(100.0, quiz.courseResult.score, 0.0)
        // The server counted the score: the first mission is cleared and its points reach the first rank.
        val rankUp = Robolectric.buildActivity(CourseClearRankActivity::class.java, shadowOf(quiz).nextStartedActivityForResult.intent).setup().get()
        assertEquals("レギュラー", rankUp.missionResult!!.rank!!.rank_type)
        assertTrue(rankUp.missionResult!!.mission.first().clear_flag)
    }
}
