package app.news2

import androidx.recyclerview.widget.RecyclerView
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.texts
import app.coupon3.HomeFragment
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.viewcontroller.course.NewsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The home tab's news icon: the news menu opens the news list (synced from the CMS), a tapped news opens
// its detail and is marked read, and back on the home tab the icon shows unread until every news is read.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class NewsBadgeTest {
    /** Opens the news from the home menu, reads the news with [title] (if any), leaves the news and returns the home's icon. */
    private fun readNews(title: String?): Int? {
        val screen = TabScreenStart.controller.get()
        val home = screen.childManager(0).fragments.filterIsInstance<HomeFragment>().single()
        shadowOf(screen).clickMenuItem(R.id.menu_notice)
        val intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .first { it.component?.className == NewsActivity::class.java.name }
        TabScreenStart.controller.pause()
        val news = Robolectric.buildActivity(NewsActivity::class.java, intent).setup().get()
        TabScreenStart.settle()
        val list = news.findViewById<RecyclerView>(R.id.news_list)!!
        if (title != null) {
            (0 until list.childCount).map { list.getChildAt(it) }.first { title in texts(it) }.performClick()
            TabScreenStart.settle()
            assertEquals(NewsDetailFragment::class.java, news.supportFragmentManager.fragments.last().javaClass)
        }
        news.finish()
        TabScreenStart.controller.resume()
        TabScreenStart.settle()
        return shadowOf(home.newsMenuItem!!.icon).createdFromResId
    }

    @Test
    fun readingEveryNewsClearsTheUnreadIcon() {
        // A returning user: the home's walkthrough (which takes the menu away while it shows) was closed at an earlier start.
        TabScreenStart.pastWalkthrough(TabScreenStart.startFree())
        TabScreenStart.controller.pause().stop().destroy()
        TabScreenStart.start()
        // The first visit brings the news from the CMS; the list shows them from the next visit on.
        assertEquals(R.drawable.ic_icon_announcement_unread, readNews(null))
        assertEquals(R.drawable.ic_icon_announcement_unread, readNews("Welcome to the app"))
        assertEquals(R.drawable.ic_icon_announcement, readNews("New sample book"))
    }
}
