package app.bookshelf

import android.view.View
import app.model.AppConfig
import app.userid.LoadLanbelixUserIdUseCase
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The library tab from the app's start: a book the user studies (its usage on the server, as another
// device of the user left it) is pulled at start, its files are fetched, and the 本棚 tab's 学習中 shelf lists it.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class LibraryTabTest {
    @Test
    fun theLibraryTabListsTheBookTheUserStudies() {
        val uuid = LoadLanbelixUserIdUseCase(RepositoryKvStore(RuntimeEnvironment.getApplication()))()
        val usage = """{"realmDataList":[{"tid":"usage-1","appUuid":"$uuid","alcSkuId":"7024001","jsonData":"{\"alcSkuId\":\"7024001\"}","jsonDataLogined":""}],"appPlatform":"android"}"""
        OkHttpClient().newCall(Request.Builder().url(AppConfig.apiBaseUrl + "user-book-usage/$uuid")
            .post(usage.toRequestBody("application/json".toMediaType())).build()).execute().close()

        val screen = TabScreenStart.start()
        screen.findViewById<View>(R.id.nav_book_shelf)!!.performClick()
        TabScreenStart.settle()
        val shown = TabScreenStart.composeTexts(screen.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("学習中", "First Steps in English Listening", "Sample Author")))
    }
}
