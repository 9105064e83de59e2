package app.bookshelf

import android.view.View
import app.audiodownload.aTrackPlayed
import booktop.BookTopFragment
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// From the app's start, a track of the book played, a row of the 本棚 tab's 学習中 shelf opens its book in the tab, and back on the shelf
// its 削除 takes it off the shelf.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class LibraryRowsTest {
    @Test
    fun aRowOpensItsBookAndItsRemoveTakesItOffTheShelf() {
        val screen = aTrackPlayed()
        screen.findViewById<View>(R.id.nav_book_shelf)!!.performClick()
        TabScreenStart.settle()
        val root = screen.window.decorView
        TabScreenStart.composeTap(root, "First Steps in English Listening")
        val book = screen.childManager(1).fragments.filterIsInstance<BookTopFragment>().single()
        assertEquals("7024001", book.skuId)

        screen.onBackPressedDispatcher.onBackPressed()
        TabScreenStart.settle()
        assertTrue(TabScreenStart.composeTexts(root).contains("First Steps in English Listening"))
        TabScreenStart.composeTap(root, "削除")
        val shown = TabScreenStart.composeTexts(root)
        assertTrue(shown.toString(), "学習中" in shown && "First Steps in English Listening" !in shown)
    }
}
