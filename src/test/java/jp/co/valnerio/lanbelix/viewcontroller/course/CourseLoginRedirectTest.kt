/*
 * A course user id is stored with no sign-in done, the tab screen is started, and the activities
 * started from the application are then read one by one.
 */
package jp.co.valnerio.lanbelix.viewcontroller.course

import app.bookshelf.TabScreenStart
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The home tab sends a course user whose sign-in is gone (no refresh token kept) to the course login.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class CourseLoginRedirectTest {
    @Test
    fun theHomeTabSendsACourseUserWithoutASignInToTheCourseLogin() {
        val app = RuntimeEnvironment.getApplication() as StubServerApp
        // Only the user id is set and no refresh token is kept, which is the case the home tab
        // must redirect.
        app.getRepository().kvStore.setString("u42", DataKeys.CourseUserId)
        TabScreenStart.start()
        // generateSequence stops at the first null, so the started activities are read until the
        // login is found or none are left, in any order.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == CourseLoginActivity::class.java.name })
    }
}
