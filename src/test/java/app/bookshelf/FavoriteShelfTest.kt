package app.bookshelf

import android.view.View
import app.coupon3.HomeFragment
import app.coupon3.openBookTop
import booktop.BookTopFragment
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem

// From the app's start: a book marked as a favourite in its book top on the home tab is on the 本棚 tab's
// お気に入り shelf when the user then goes there (the tab shown sets its top screen up again), without a restart.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class FavoriteShelfTest {
    @Test
    fun aBookMarkedAsFavouriteIsOnTheFavouritesShelf() {
        val screen = TabScreenStart.start()
        // The shelf looked at first, then the home tab again (it sets itself up again; the pages are not rebound).
        for (tab in listOf(R.id.nav_book_shelf, R.id.nav_home)) {
            screen.findViewById<View>(tab)!!.performClick()
            TabScreenStart.settle()
        }
        screen.childManager(0).fragments.filterIsInstance<HomeFragment>().single().openBookTop("7024001", null)
        TabScreenStart.settle()
        screen.childManager(0).fragments.filterIsInstance<BookTopFragment>().single().onMenuItemSelected(RoboMenuItem(R.id.menu_favorite))
        TabScreenStart.settle()

        screen.findViewById<View>(R.id.nav_book_shelf)!!.performClick()
        TabScreenStart.settle()
        val root = screen.window.decorView
        TabScreenStart.composeTap(root, "お気に入り")
        val shown = TabScreenStart.composeTexts(root)
        assertTrue(shown.toString(), "First Steps in English Listening" in shown)
    }
}
