package app.bookshelf

import android.view.View
import app.coupon3.HomeFragment
import app.coupon3.openBookTop
import app.webview.SearchFragment
import app.userid.LoadLanbelixUserIdUseCase
import booktop.BookTopFragment
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.network.request.bookfavorite.BookFavoriteRemote
import jp.co.valnerio.lanbelix.network.response.GetUserBookFavoriteResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.quiz3.QuizResultFragment
import booktop.BookTopFromHome
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem

// The library tab from the app's start: a quiz of the book finished in its book top's quiz tab puts the book on the
// 本棚 tab's 学習中 shelf and hands it to the 学習履歴 tab's page.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class LibraryTabTest {
    private val uuid get() = LoadLanbelixUserIdUseCase(RepositoryKvStore(RuntimeEnvironment.getApplication()))()

    @Test
    fun aFinishedQuizPutsItsBookOnTheStudyShelfAndInTheStudyHistoryTab() {
        val bookTop = BookTopFromHome.open()
        val quiz = BookTopFromHome.playPartOne(bookTop)
        assertTrue(quiz.currentView is QuizResultFragment)
        quiz.onBackPressedDispatcher.onBackPressed()
        TabScreenStart.settle()

        val screen = bookTop.requireActivity() as LanbelixTabBarViewControllerActivityV2
        screen.findViewById<View>(R.id.nav_book_shelf)!!.performClick()
        TabScreenStart.settle()
        val shown = TabScreenStart.composeTexts(screen.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("学習中", "First Steps in English Listening", "Sample Author")))
        screen.findViewById<View>(R.id.nav_search)!!.performClick()
        TabScreenStart.settle()
        assertEquals(listOf("7024001"), screen.childManager(2).fragments.filterIsInstance<SearchFragment>().single().selected)
    }

    // The book top's favourite menu marks the book, and a second time unmarks it; the app's next start
    // syncs the user's records (StaticUtilityHOFs.createDatabaseSync) and the server holds the favourite's state.
    @Test
    fun aFavouriteToggledInTheBookTopIsSyncedAtTheNextStart() {
        val deletedOnServer = (1..2).map {
            val screen = TabScreenStart.start()
            screen.childManager(0).fragments.filterIsInstance<HomeFragment>().single().openBookTop("7024001", null)
            TabScreenStart.settle()
            screen.childManager(0).fragments.filterIsInstance<BookTopFragment>().single().onMenuItemSelected(RoboMenuItem(R.id.menu_favorite))
            TabScreenStart.start()
            runBlocking { BookFavoriteRemote().executeGetRequest<GetUserBookFavoriteResponse>(uuid, 0, 0, 100) }.body()!!
                .getDataListAsGetUserBookFavoriteResponse().single { it.alcSkuId == "7024001" }.deleted
        }
        assertEquals(listOf(false, true), deletedOnServer)
    }
}
