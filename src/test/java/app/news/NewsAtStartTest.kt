package app.news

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

// The CMS has two news the user hasn't read: at the app's start the home's news icon says so, and the
// news list shows both on its first visit.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class NewsAtStartTest {

    @Test
    fun theStartBringsTheNewsForTheIconAndTheFirstVisit() {
        val app = RuntimeEnvironment.getApplication() as StubServerApp
        // A returning user: the home's walkthrough (which takes the menu away while it shows) was seen at an earlier start.
        app.guidanceService().let { it.markShown(it.unshownPages(ListenUiState.TOP_PAGE) {}) {} }
        val screen = TabScreenStart.start()
        val home = screen.childManager(0).fragments.filterIsInstance<HomeFragment>().single()
        assertEquals(R.drawable.ic_icon_announcement_unread, shadowOf(home.newsMenuItem!!.icon).createdFromResId)

        shadowOf(screen).clickMenuItem(R.id.menu_notice)
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == NewsActivity::class.java.name }
        val news = Robolectric.buildActivity(NewsActivity::class.java, intent).setup().get()
        TabScreenStart.settle()
        val list = news.findViewById<RecyclerView>(R.id.news_list)!!
        val shown = (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }
        assertTrue(shown.toString(), shown.containsAll(listOf("Welcome to the app", "New sample book")))
    }
}
