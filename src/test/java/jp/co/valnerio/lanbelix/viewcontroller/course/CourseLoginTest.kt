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
// Auth0 sign-in (its web page doesn't run here, so the test hands over its credentials) leads to the
// unlimited-user login on the stub server, the first-run guidance and the course top, whose page opens
// the unit list of a course book; the page's logout link signs the course user out.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class CourseLoginTest {
    private val kvStore get() = CourseStart.kvStore

    @Test
    fun theCourseLoginLeadsThroughTheCourseTopToABooksUnitList() {
        val units = CourseStart.unitList(CourseStart.loginToCourseTop())
        assertTrue(shadowOf(units.webView).lastLoadedUrl.contains("/app_course/course_unit_list.html?p_0=2&p_1=p1&p_2=7024001&sort_type="))
        assertEquals("First Steps in English Listening", units.viewModel.courseInfo!!.bookName)
    }

    @Test
    fun theTopsLogoutLinkSignsTheCourseUserOut() {
        val top = CourseStart.loginToCourseTop()
        CourseStart.page(top).goScreen("""{"url":"login","params":"[]"}""")
        settle()
        assertFalse(kvStore.getBool(DataKeys.IsLoggedInUnlimited))
        assertEquals("", kvStore.getString(DataKeys.CourseUserId, "-"))
        assertTrue(top.isFinishing)
    }

    @Test
    fun aUnitsQuizSendsItsScoreAndTheNewRankOpensTheRankUpPage() {
        val units = CourseStart.unitList(CourseStart.loginToCourseTop())
        val quiz = CourseStart.unitQuiz(CourseStart.openUnit(units, 1))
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
