/*
 * Both tests log in to the course top, make it start another screen, and build that screen from
 * the started intent. CourseStart.startedFrom waits until that intent appears, so loading that
 * comes first does not make the lookup fail.
 */
package jp.co.valnerio.lanbelix.viewcontroller.course

import androidx.compose.ui.semantics.SemanticsProperties
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.settle
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem

// The course top's favourites (their list loads and its progress ends) and its news (the course's news).
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class CourseTopTest {
    @Test
    fun theFavouritesFinishLoading() {
        val top = CourseStart.loginToCourseTop()
        CourseStart.page(top).goScreen("""{"url":"course_favorite.html","params":"[]"}""")
        settle()
        val favourites = Robolectric.buildActivity(CourseFavoriteActivity::class.java, CourseStart.startedFrom(top, CourseFavoriteActivity::class.java)).setup().get()
        settle()
        // A Compose progress indicator puts ProgressBarRangeInfo in its semantics, so no node
        // carrying it means the loading indicator is gone.
        assertFalse(TabScreenStart.composeNodes(favourites.window.decorView).any { SemanticsProperties.ProgressBarRangeInfo in it.config })
    }

    @Test
    fun theNewsShowsTheCoursesNews() {
        val top = CourseStart.loginToCourseTop()
        // The navigation handler is called directly with a fake menu item rather than through the
        // drawer.
        top.onMenuItemSelected(RoboMenuItem(R.id.nav_news))
        val news = Robolectric.buildActivity(NewsActivity::class.java, CourseStart.startedFrom(top, NewsActivity::class.java)).setup().get()
        // The news loads asynchronously, so the test waits for the text before it asserts.
        TabScreenStart.waitFor { "New course units" in TabScreenStart.texts(news.window.decorView) }
        assertTrue(TabScreenStart.texts(news.window.decorView).contains("New course units"))
    }
}
