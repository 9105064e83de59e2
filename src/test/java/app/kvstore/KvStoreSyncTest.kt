/*
 * Runs the key-value store's upload and download against a stub server that is started before each
 * test and stopped after it. Setup points AppConfig at the stub and builds apiBaseUrl through
 * serverUrl. Teardown nulls the server first and then builds apiBaseUrl the same way, so it is
 * derived again once the stub is gone.
 */
package app.kvstore

import org.robolectric.RuntimeEnvironment
import app.kvstore.sync.SyncKvStoreUseCase
import app.bookshelf.TabScreenStart
import app.model.AppConfig
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import jp.co.valnerio.lanbelix.model.usecase.ResultOfSyncUserApiServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class KvStoreSyncTest {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start()
        AppConfig.server = server.baseUrl
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
    }

    @After
    fun stopServer() {
        server.stop()
        AppConfig.server = null
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
    }

    // A setting changed here is uploaded by the store itself, under the user's app UUID; a fresh install
    // with that UUID downloads it.
    @Test
    fun settingChangeSyncsToTheServerAndBack() = runBlocking {
        val kvStore = RepositoryKvStore(RuntimeEnvironment.getApplication())
        // The UUID is stored first because the uploaded key is filed under it, as the URL below
        // shows.
        kvStore.setString("0f1e2d3c-user", DataKeys.Uuid)
        kvStore.setInt(45, DataKeys.StudyPerDay)

        // This is the stub's v2 route for this user's studyPerDay key, with modified=0. It answers
        // 200 once the upload has reached the stub.
        val stored = Request.Builder().url(server.v2Url + "user-kv-store/0f1e2d3c-user/?modified=0&jsonKey=studyPerDay").build()
        // Polls with a new request each time until the answer is 200, because the upload runs on
        // its own after setInt.
        TabScreenStart.waitFor { OkHttpClient().newCall(stored).execute().use { it.code } == 200 }
        Thread.sleep(500) // the upload's own download of the key ends

        // resetKV empties the store. The UUID is put back so the download asks for the same user,
        // and the value reads 0 until then.
        kvStore.resetKV()
        kvStore.setString("0f1e2d3c-user", DataKeys.Uuid)
        assertEquals(0, kvStore.getInt(DataKeys.StudyPerDay))
        val received = SyncKvStoreUseCase.create(kvStore).syncKvStore()
        // Only the result's class is compared, so any Success passes whatever it carries.
        assertEquals(ResultOfSyncUserApiServer.Success::class, received::class)
        assertEquals(45, kvStore.getInt(DataKeys.StudyPerDay))
    }
}
