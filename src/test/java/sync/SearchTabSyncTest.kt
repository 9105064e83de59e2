package sync

import android.view.View
import app.bookshelf.TabScreenStart
import app.model.AppConfig
import app.webview.SearchFragment
import app.userid.LoadLanbelixUserIdUseCase
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Coming back to the search tab runs the app's syncs again (SyncViewModel through RefreshAll and RefreshNotices):
// a book usage another device of the user left on the server after the app's start comes down.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class SearchTabSyncTest {
    private fun usage() = (RuntimeEnvironment.getApplication() as MyApplication).repository.database.openRealm().realm
        .where(DBBookUsage::class.java).equalTo("alcSkuId", "7024002").findFirst()

    @Test
    fun comingBackToTheSearchTabBringsDownTheServersUsage() {
        val screen = TabScreenStart.start()
        val uuid = LoadLanbelixUserIdUseCase(RepositoryKvStore(RuntimeEnvironment.getApplication()))()
        val row = """{"realmDataList":[{"tid":"usage-2","appUuid":"$uuid","alcSkuId":"7024002","jsonData":"{\"alcSkuId\":\"7024002\"}","jsonDataLogined":""}],"appPlatform":"android"}"""
        OkHttpClient().newCall(Request.Builder().url(AppConfig.apiBaseUrl + "user-book-usage/$uuid")
            .post(row.toRequestBody("application/json".toMediaType())).build()).execute().close()
        assertNull(usage())

        screen.findViewById<View>(R.id.nav_search)!!.performClick()
        // The tab screen sets the search page up again when the user comes back to it (handleBack).
        screen.childManager(2).fragments.filterIsInstance<SearchFragment>().single().onSetup()
        TabScreenStart.settle()
        assertNotNull(usage())
    }
}
