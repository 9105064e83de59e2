/*
 * Verifies that one status fetch from a local stub server overwrites a stored clock difference.
 * Each test gets a fresh StubServer with AppConfig aimed at it, stopped afterwards; the test seeds
 * a stale difference, assembles the status request from the network modules, runs the repository,
 * then checks both the stored difference and the server time derived from it.
 */
package app.servertime

import app.model.AppConfig
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import jp.co.valnerio.lanbelix.network.module.LanbelixApiV1Module
import jp.co.valnerio.lanbelix.network.module.NetworkClientModule
import jp.co.valnerio.lanbelix.network.request.v1.status.GetStatusRequestImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import java.time.Duration
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class ServerTimeSyncTest {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start()
        AppConfig.server = server.baseUrl
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
    }

    @After
    fun stopServer() = server.stop()

    // A clock difference measured earlier (ten hours) is replaced by the one the status API's Date
    // header gives, and the server time read afterwards follows it.
    @Test
    fun statusDateReplacesTheStoredClockDifference() = runBlocking {
        val kvStore = RepositoryKvStore(RuntimeEnvironment.getApplication())
        // Milliseconds, far outside the five-second band asserted below, so the check fails unless
        // the sync rewrites it.
        kvStore.setLong(36_000_000L, DataKeys.ServerTimeDifference)
        // The graph's Moshi (IndexedProvider 6).
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val retrofit = NetworkClientModule.provideRetrofitForLanbelixApiV2WithSimple(
            moshi, NetworkClientModule.provideOkhttpClientForApiV2WithSimple(moshi))
        val request = GetStatusRequestImpl(LanbelixApiV1Module.provideStatusService(retrofit))

        ServerTimeRepositoryImpl(kvStore, request)()

        val difference = kvStore.getLong(DataKeys.ServerTimeDifference)
        // Five seconds absorbs request latency and the Date header's whole-second resolution; a
        // stub on the same clock should give near zero.
        assertTrue("difference $difference", difference in -5_000L..5_000L)
        // abs() lets the server time run either ahead of or behind the device clock.
        val drift = Duration.between(GetServerTimeUseCase(kvStore).now(), LocalDateTime.now()).abs()
        assertTrue("drift $drift", drift < Duration.ofSeconds(5))
    }
}
