package app.webview

import android.view.View
import app.bookshelf.TabScreenStart
import app.model.AppConfig
import app.userid.LoadLanbelixUserIdUseCase
import com.google.android.material.bottomnavigation.BottomNavigationView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The 学習履歴 tab: its page (the public host's search.html) is handed the books the user's records say are in study.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class StudyHistoryTabTest {

    @Test
    fun theTabHandsItsPageTheBooksInStudy() {
        // The user studied a book on another device: the start's syncs bring that record down.
        val uuid = LoadLanbelixUserIdUseCase(RepositoryKvStore(RuntimeEnvironment.getApplication()))()
        val row = """{"realmDataList":[{"tid":"usage-2","appUuid":"$uuid","alcSkuId":"7024002","jsonData":"{\"alcSkuId\":\"7024002\"}","jsonDataLogined":""}],"appPlatform":"android"}"""
        OkHttpClient().newCall(Request.Builder().url(AppConfig.apiBaseUrl + "user-book-usage/$uuid")
            .post(row.toRequestBody("application/json".toMediaType())).build()).execute().close()
        val screen = TabScreenStart.pastWalkthrough(TabScreenStart.start())

        val tab = screen.findViewById<BottomNavigationView>(R.id.bottom_nav)!!.menu.findItem(R.id.nav_search)
        assertEquals("学習履歴", tab.title.toString())
        screen.findViewById<View>(R.id.nav_search)!!.performClick()
        TabScreenStart.settle()
        val search = screen.childManager(2).fragments.filterIsInstance<SearchFragment>().single()
        assertTrue(shadowOf(search.getSearchWebView()).lastLoadedUrl.endsWith("/app_server/v7-3/app_top/search.html"))
        assertEquals(listOf("7024002"), search.selected)
    }
}
