/*
 * Builds a LoginViewModel around a real unlimited-login use case whose Retrofit client talks to a
 * StubServer, then runs UnlimitedLoginLambda on an Auth0 user profile and checks the view model's
 * two state holders and the key-value store. setUp puts AppConfig's server and API base URL in
 * place before it builds the Moshi, OkHttp and Retrofit chain. Every collaborator shares the one
 * RepositoryKvStore, so what the login clears is what the test reads back.
 */
package app.auth

import app.model.AppConfig
import app.servertime.GetServerTimeUseCase
import auth.unlimited.UnlimitedUserLoginUseCaseImpl
import com.auth0.android.result.UserProfile
import com.braze.Braze
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import jp.co.valnerio.lanbelix.network.module.NetworkClientModule
import jp.co.valnerio.lanbelix.network.request.auth.DownloadLoginWebAuthInfoForAuth0Impl
import jp.co.valnerio.lanbelix.network.request.auth.DownloadUserProfileForAuth0Impl
import jp.co.valnerio.lanbelix.network.request.unlimited.PostUnlimitedUserLoginRequestImpl
import jp.co.valnerio.lanbelix.network.request.unlimited.UnlimitedUserService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import user.BoocoUserIdProvider
import userdata.SaveUserDataUseCaseImpl
import widgets.IconButtonHost

// After the Auth0 sign-in, the contract claims of the user's profile log the unlimited user in.
@RunWith(RobolectricTestRunner::class)
class UnlimitedLoginTest {
    /**
     * Started as each test instance is made. JUnit makes a fresh instance for each test method, so
     * each test has its own server, which stopServer stops.
     */
    private val server = StubServer.start()
    private lateinit var kvStore: RepositoryKvStore
    private lateinit var viewModel: LoginViewModel

    @Before
    fun setUp() {
        AppConfig.server = server.baseUrl
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
        val app = RuntimeEnvironment.getApplication()
        kvStore = RepositoryKvStore(app)
        val moshi = IconButtonHost.buildMoshi()
        val retrofit = NetworkClientModule.provideRetrofitForLanbelixApiV2WithSimple(moshi, NetworkClientModule.provideOkhttpClientForApiV2WithSimple(moshi))
        val saveUserData = SaveUserDataUseCaseImpl(kvStore)
        val login = UnlimitedUserLoginUseCaseImpl(
            Braze.getInstance(app), kvStore, saveUserData,
            PostUnlimitedUserLoginRequestImpl(retrofit.create(UnlimitedUserService::class.java), BoocoUserIdProvider(kvStore)),
        )
        // Dispatchers.Unconfined runs launched coroutines on the calling thread up to their first
        // suspension, so the profile and web-auth downloads start inside the caller's call.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        viewModel = LoginViewModel(saveUserData, login, GetServerTimeUseCase(kvStore), DownloadUserProfileForAuth0Impl(scope), DownloadLoginWebAuthInfoForAuth0Impl(scope))
        viewModel.pendingMessage = "auth0-token"
    }

    @After
    fun stopServer() = server.stop()

    private fun profile(contract: String) =
        UserProfile("learner@example.com", mapOf("unlimited_contract_code" to contract, "unlimited_user_id" to 42.0))

    // A refused login clears the stored user data before the failure is published.
    @Test
    fun refusedLoginClearsTheUserData() = runBlocking {
        // A stored token to watch being cleared: afterwards a read with the default "" gives "",
        // whether the key was emptied or removed.
        kvStore.setString("old-token", DataKeys.CourseAccessToken)
        UnlimitedLoginLambda(viewModel)(profile("NO-SUCH-CONTRACT"))
        // A non-null login state carries the published failure, and the unlimited state is never
        // set.
        assertNotNull(viewModel.loginState.value)
        assertNull(viewModel.unlimitedState.value)
        assertEquals("", kvStore.getString(DataKeys.CourseAccessToken, ""))
    }
}
