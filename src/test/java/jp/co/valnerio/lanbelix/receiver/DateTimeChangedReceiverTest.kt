/*
 * Sends ACTION_TIME_CHANGED to DateTimeChangedReceiver while AppConfig points at a stub server,
 * then waits until the home-refresh flag in RepositoryKvStore becomes true.
 */
package jp.co.valnerio.lanbelix.receiver

import android.content.Intent
import app.bookshelf.TabScreenStart
import app.model.AppConfig
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

// A clock change makes the receiver (injected from the application's graph) fetch the server time
// and then ask the home screen to refresh.
@RunWith(RobolectricTestRunner::class)
class DateTimeChangedReceiverTest {
    private val server = StubServer.start()

    @After
    fun stop() {
        server.stop()
        AppConfig.server = null
    }

    @Test
    fun timeSetFetchesTheServerTimeThenFlagsTheHomeRefresh() {
        AppConfig.server = server.baseUrl
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
        val app = RuntimeEnvironment.getApplication()
        val kvStore = RepositoryKvStore(app)
        // The flag is cleared first, so a true value seen later can only come from the receiver.
        kvStore.setBool(false, DataKeys.RefreshHomeViewController)

        DateTimeChangedReceiver().onReceive(app, Intent(Intent.ACTION_TIME_CHANGED))

        // The flag is polled with waitFor before the assertion, so the test does not require the
        // receiver to be finished when onReceive returns.
        TabScreenStart.waitFor { kvStore.getBool(DataKeys.RefreshHomeViewController) }
        assertTrue(kvStore.getBool(DataKeys.RefreshHomeViewController))
    }
}
