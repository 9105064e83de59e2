package app.realm.sync

import analytics.events.ApiRetrofitProvider
import app.model.AppConfig
import io.realm.Realm
import org.junit.After
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** The record-sync tests' common ground: the user API on the stub server, and this device's Realm. */
abstract class UserApiSyncTest {
    protected val server = StubServer.start()
    protected val user = "5a4b3c2d-user"

    /** Points the user API at the stub server (no client cached for another test's server) and opens the Realm. */
    protected fun realmOnStubServer(): Realm {
        AppConfig.server = server.baseUrl
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
        ApiRetrofitProvider.retrofit = null
        Realm.init(RuntimeEnvironment.getApplication())
        return Realm.getDefaultInstance()
    }

    @After
    fun stopServer() {
        server.stop()
        AppConfig.server = null
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
        ApiRetrofitProvider.retrofit = null
    }
}
