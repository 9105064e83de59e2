package app.bookshelf

import android.view.View
import app.coupon3.HomeFragment
import app.coupon3.openBookTop
import app.model.AppConfig
import app.userid.LoadLanbelixUserIdUseCase
import booktop.BookTopFragment
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.network.request.bookfavorite.BookFavoriteRemote
import jp.co.valnerio.lanbelix.network.response.GetUserBookFavoriteResponse
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem

// The library tab from the app's start: a book the user studies (its usage on the server, as another
// device of the user left it) is pulled at start, its files are fetched, and the 本棚 tab's 学習中 shelf lists it.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class LibraryTabTest {
    private val uuid get() = LoadLanbelixUserIdUseCase(RepositoryKvStore(RuntimeEnvironment.getApplication()))()

    @Test
    fun theLibraryTabListsTheBookTheUserStudies() {
        val usage = """{"realmDataList":[{"tid":"usage-1","appUuid":"$uuid","alcSkuId":"7024001","jsonData":"{\"alcSkuId\":\"7024001\"}","jsonDataLogined":""}],"appPlatform":"android"}"""
        OkHttpClient().newCall(Request.Builder().url(AppConfig.apiBaseUrl + "user-book-usage/$uuid")
            .post(usage.toRequestBody("application/json".toMediaType())).build()).execute().close()

        val screen = TabScreenStart.start()
        screen.findViewById<View>(R.id.nav_book_shelf)!!.performClick()
        TabScreenStart.settle()
        val shown = TabScreenStart.composeTexts(screen.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("学習中", "First Steps in English Listening", "Sample Author")))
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
