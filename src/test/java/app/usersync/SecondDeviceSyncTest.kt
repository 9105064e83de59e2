package app.usersync

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.texts
import app.news2.NewsViewHolder
import app.quiz2.ListenUiState
import app.webview.SearchFragment
import app.webview.WebBridge
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.realm.models.DBBookFavorite
import jp.co.valnerio.lanbelix.realm.models.DBNewsData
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

// A book made a favourite and a news read on one device: a second device of the same user (its own,
// empty records) gets both at its start.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class SecondDeviceSyncTest {
    private val app = RuntimeEnvironment.getApplication() as StubServerApp

    /** Opens the news list from the home menu; the rows' titles with whether each shows the unread mark. */
    private fun newsList(read: String? = null): Map<String, Boolean> {
        val screen = TabScreenStart.controller.get()
        screen.findViewById<View>(R.id.nav_home)!!.performClick()
        TabScreenStart.settle()
        shadowOf(screen).clickMenuItem(R.id.menu_notice)
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == NewsActivity::class.java.name }
        TabScreenStart.controller.pause()
        val news = Robolectric.buildActivity(NewsActivity::class.java, intent).setup().get()
        TabScreenStart.settle()
        val list = news.findViewById<RecyclerView>(R.id.news_list)!!
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        val shown = rows.map { list.getChildViewHolder(it) as NewsViewHolder }.associate { it.titleView.text.toString() to (it.primaryImage.visibility == View.VISIBLE) }
        if (read != null) {
            rows.first { read in texts(it) }.performClick()
            TabScreenStart.settle()
        }
        news.finish()
        TabScreenStart.controller.resume()
        TabScreenStart.settle()
        return shown
    }

    @Test
    fun aFavouriteAndAReadMarkReachASecondDevice() {
        app.guidanceService().let { it.markShown(it.unshownPages(ListenUiState.TOP_PAGE) {}) {} }
        // The first device: the search page's star on a book, and one news read.
        val screen = TabScreenStart.start()
        screen.findViewById<View>(R.id.nav_search)!!.performClick()
        TabScreenStart.settle()
        val search = screen.childManager(2).fragments.filterIsInstance<SearchFragment>().single()
        (shadowOf(search.getSearchWebView()).getJavascriptInterface("android") as WebBridge).selectFavorite("7024001")
        TabScreenStart.settle()
        // Back on the home tab (after the news) the device's records go up.
        newsList(read = "Welcome to the app")

        // The second device: the same user with none of these records stored.
        app.repository.database.openRealm().realm.executeTransaction {
            it.where(DBBookFavorite::class.java).findAll().deleteAllFromRealm()
            it.where(DBNewsData::class.java).findAll().deleteAllFromRealm()
        }
        assertEquals(emptyList<String>(), app.bookStoreService.bookFetcher.getFavoriteBooks())
        TabScreenStart.controller.pause().stop().destroy()
        TabScreenStart.startFree()

        TabScreenStart.waitFor { app.bookStoreService.bookFetcher.getFavoriteBooks().isNotEmpty() }
        assertEquals(listOf("7024001"), app.bookStoreService.bookFetcher.getFavoriteBooks())
        val shown = newsList()
        assertEquals(mapOf("Welcome to the app" to false, "New sample book" to true), shown)
    }
}
