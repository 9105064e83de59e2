package app.news2

import androidx.recyclerview.widget.RecyclerView
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.texts
import app.coupon3.HomeFragment
import app.quiz2.ListenUiState
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.viewcontroller.course.NewsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The home tab's news icon: the CMS has two news the user hasn't read, so at the app's start the icon says
// unread; the news menu opens the news list, which shows both on its first visit; a tapped news opens its detail
// and is marked read, and back on the home tab the icon shows unread until every news is read.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class NewsBadgeTest {
    private fun home() = TabScreenStart.controller.get().childManager(0).fragments.filterIsInstance<HomeFragment>().single()
    private fun icon() = shadowOf(home().newsMenuItem!!.icon).createdFromResId

    /** Opens the news from the home menu, checks it lists [shown], reads the news with [title], leaves the news and returns the home's icon. */
    private fun readNews(title: String, shown: List<String>): Int? {
        val screen = TabScreenStart.controller.get()
        shadowOf(screen).clickMenuItem(R.id.menu_notice)
        val intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .first { it.component?.className == NewsActivity::class.java.name }
        TabScreenStart.controller.pause()
        val news = Robolectric.buildActivity(NewsActivity::class.java, intent).setup().get()
        TabScreenStart.settle()
        val list = news.findViewById<RecyclerView>(R.id.news_list)!!
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertTrue(rows.flatMap { texts(it) }.toString(), rows.flatMap { texts(it) }.containsAll(shown))
        rows.first { title in texts(it) }.performClick()
        TabScreenStart.settle()
        assertEquals(NewsDetailFragment::class.java, news.supportFragmentManager.fragments.last().javaClass)
        news.finish()
        TabScreenStart.controller.resume()
        TabScreenStart.settle()
        return icon()
    }

    @Test
    fun theStartCountsTheUnreadNewsAndReadingEveryNewsClearsTheIcon() {
        // A returning user with none of the news stored: the home's walkthrough (which takes the menu away while it
        // shows) was seen at an earlier start.
        val app = RuntimeEnvironment.getApplication() as StubServerApp
        app.guidanceService().let { it.markShown(it.unshownPages(ListenUiState.TOP_PAGE) {}) {} }
        TabScreenStart.start()
        TabScreenStart.waitFor { icon() == R.drawable.ic_icon_announcement_unread }
        assertEquals(R.drawable.ic_icon_announcement_unread, icon())
        val both = listOf("Welcome to the app", "New sample book")
        assertEquals(R.drawable.ic_icon_announcement_unread, readNews("Welcome to the app", both))
        assertEquals(R.drawable.ic_icon_announcement, readNews("New sample book", both))
    }
}
