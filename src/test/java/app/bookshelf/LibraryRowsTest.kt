package app.bookshelf

import android.view.View
import app.model.AppConfig
import app.userid.LoadLanbelixUserIdUseCase
import booktop.BookTopFragment
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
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

// From the app's start, a row of the 本棚 tab's 学習中 shelf opens its book in the tab, and back on the shelf
// its 削除 takes it off the shelf.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class LibraryRowsTest {
    private val uuid get() = LoadLanbelixUserIdUseCase(RepositoryKvStore(RuntimeEnvironment.getApplication()))()

    @Test
    fun aRowOpensItsBookAndItsRemoveTakesItOffTheShelf() {
        val usage = """{"realmDataList":[{"tid":"usage-1","appUuid":"$uuid","alcSkuId":"7024001","jsonData":"{\"alcSkuId\":\"7024001\"}","jsonDataLogined":""}],"appPlatform":"android"}"""
        OkHttpClient().newCall(Request.Builder().url(AppConfig.apiBaseUrl + "user-book-usage/$uuid")
            .post(usage.toRequestBody("application/json".toMediaType())).build()).execute().close()

        val screen = TabScreenStart.start()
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
