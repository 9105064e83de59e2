package app.webview

import android.view.View
import app.audiodownload.aTrackPlayed
import app.bookshelf.TabScreenStart
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The 学習履歴 tab: its page (the public host's search.html) is handed the books the user studies. From the app's
// start, a track of the book played in its listen tab puts the book there and on the 本棚 tab's 学習中 shelf.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class StudyHistoryTabTest {

    @Test
    fun aPlayedTrackPutsItsBookInTheTabAndOnTheStudyShelf() {
        val screen = aTrackPlayed()

        val tab = screen.findViewById<BottomNavigationView>(R.id.bottom_nav)!!.menu.findItem(R.id.nav_search)
        assertEquals("学習履歴", tab.title.toString())
        screen.findViewById<View>(R.id.nav_search)!!.performClick()
        TabScreenStart.settle()
        val search = screen.childManager(2).fragments.filterIsInstance<SearchFragment>().single()
        assertTrue(shadowOf(search.getSearchWebView()).lastLoadedUrl.endsWith("/app_server/v7-3/app_top/search.html"))
        assertEquals(listOf("7024001"), search.selected)
        screen.findViewById<View>(R.id.nav_book_shelf)!!.performClick()
        TabScreenStart.settle()
        val shown = TabScreenStart.composeTexts(screen.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("学習中", "First Steps in English Listening")))
    }
}
