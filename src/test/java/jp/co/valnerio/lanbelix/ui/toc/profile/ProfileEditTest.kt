/*
 * Drives the profile screen through Compose semantics under Robolectric, with AppConfig pointed at
 * a stub server. The test types a nickname through the SetText action, saves, and checks the list
 * row, the key-value store and, by polling, the server's copy. stopServer shuts the per-instance
 * server and resets AppConfig so later tests use the default base URL.
 */
package jp.co.valnerio.lanbelix.ui.toc.profile

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.settle
import app.bookshelf.TabScreenStart.texts
import app.kvstore.sync.SyncKvStoreUseCase
import app.model.AppConfig
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

// Profile editing: a row opens its update screen, Save stores the answer, Braze and the server get it.
@RunWith(RobolectricTestRunner::class)
class ProfileEditTest {
    private val server = StubServer.start()

    // The screen without the app's component graph.
    class Screen : ProfileInformationActivity() {
        override fun inject() {}
    }

    @After
    fun stopServer() {
        server.stop()
        AppConfig.server = null
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
    }

    private fun nodes(activity: Screen) = TabScreenStart.composeNodes(activity.window.decorView)

    private fun tap(activity: Screen, text: String) = TabScreenStart.composeTap(activity.window.decorView, text)

    @Test
    fun nicknameIsStoredAndSynced() {
        // server is set before serverUrl runs, as in stopServer, so the base URL is computed with
        // the stub server in place.
        AppConfig.server = server.baseUrl
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
        val kvStore = RepositoryKvStore(RuntimeEnvironment.getApplication())
        kvStore.setString("5a6b7c8d-user", DataKeys.Uuid)

        val activity = Robolectric.buildActivity(Screen::class.java).setup().get()
        settle()
        assertTrue(nodes(activity).any { "Not set" in it.texts() && "Nickname" in it.texts() })

        tap(activity, "Nickname")
        // The first node with a SetText action is the update screen's text field; invoking the
        // action sets its text as typing would.
        nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Taro"))
        settle()
        tap(activity, "Save")

        // Back on the list, which shows the stored name.
        assertTrue(nodes(activity).any { "Taro" in it.texts() && "Nickname" in it.texts() })
        assertEquals("Taro", kvStore.getString(DataKeys.LanbelixUserNickname, ""))

        // The upload runs on its own; a fresh install with the same UUID downloads the name.
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 100 ms for up to 10 s. Each pass clears the store and restores only the UUID
        // before downloading, so a match can only come from the server. On timeout, synced keeps
        // the last value read and the assertion below fails.
        var synced = ""
        while (synced != "Taro" && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            kvStore.resetKV()
            kvStore.setString("5a6b7c8d-user", DataKeys.Uuid)
            runBlocking { SyncKvStoreUseCase.create(kvStore).downloadKvStore() }
            synced = kvStore.getString(DataKeys.LanbelixUserNickname, "")
        }
        assertEquals("Taro", synced)
    }
}
