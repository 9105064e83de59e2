/*
 * Builds a SplashViewModel by hand from the app's repository, key-value store, network and
 * use-case classes, all pointed at a local stub server, then checks what getOnboardingUIState
 * leaves in the store's IsLoggedInUnlimited flag. setUp sets AppConfig.server before it computes
 * apiBaseUrl and builds any client, registers an unlimited-user login on the server and stores the
 * course user id. stopServer undoes the global AppConfig changes.
 */
package splash

import app.coupon4.CouponResponseSaver
import app.coupon5.DownloadAllCouponsDependencies
import app.kvstore.sync.SyncKvStoreUseCase
import app.model.AppConfig
import app.multi.TaggedWrapper
import app.quiz2.CourseSession
import app.storage2.AccessTokenEditorImpl
import app.storage3.RefreshTokenEditorImpl
import app.storage3.RefreshTokenLoaderImpl
import app.userid.LoadLanbelixUserIdUseCase
import app.usersync.UserSyncRepository
import auth.unlimited.UnlimitedUserSsoUseCase
import com.braze.Braze
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import jp.co.valnerio.lanbelix.network.module.LanbelixApiV2Module
import jp.co.valnerio.lanbelix.network.module.NetworkClientModule
import jp.co.valnerio.lanbelix.network.request.coupon.GetCouponRequestImpl
import jp.co.valnerio.lanbelix.network.request.unlimited.GetUnlimitedUserSsoRequestImpl
import jp.co.valnerio.lanbelix.network.request.unlimited.UnlimitedUserRemote
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import widgets.IconButtonHost

// The splash's unlimited-user step asks the server once whether the course user is an unlimited
// user, and keeps the answer for the next starts.
@RunWith(RobolectricTestRunner::class)
class SplashUnlimitedUserTest {
    /**
     * Started when JUnit creates the test instance, which it does once per test, so every test
     * gets its own server; stopServer stops it.
     */
    private val server = StubServer.start()
    private lateinit var kvStore: RepositoryKvStore
    private lateinit var viewModel: SplashViewModel

    @Before
    fun setUp() {
        AppConfig.server = server.baseUrl
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
        val app = RuntimeEnvironment.getApplication()
        kvStore = RepositoryKvStore(app)
        val repository = Repository(app)
        val userId = LoadLanbelixUserIdUseCase(kvStore)
        val moshi = IconButtonHost.buildMoshi()
        val retrofit = NetworkClientModule.provideRetrofitForLanbelixApiV2WithSimple(moshi, NetworkClientModule.provideOkhttpClientForApiV2WithSimple(moshi))
        val coupons = DownloadAllCouponsDependencies(
            GetCouponRequestImpl(LanbelixApiV2Module.provideCouponService(retrofit), userId), CouponResponseSaver(null), CouponResponseSaver(null),
        )
        val course = CourseSession(repository, TaggedWrapper(repository, 7), AccessTokenEditorImpl(kvStore), RefreshTokenEditorImpl(kvStore), RefreshTokenLoaderImpl(kvStore))
        // A no-op user sync keeps that step of the view model off the network, so only the
        // unlimited-user answer is exercised.
        val noUserSync = object : UserSyncRepository {
            override suspend fun syncUser() = Unit
        }
        viewModel = SplashViewModel(
            Braze.getInstance(app), kvStore, course, UnlimitedUserSsoUseCase(GetUnlimitedUserSsoRequestImpl(UnlimitedUserRemote(), userId)),
            coupons, SyncKvStoreUseCase.create(kvStore), noUserSync,
        )
        // The course user u42 signs in as an unlimited user of the sample contract.
        val body = """{"email":"learner@example.com","auth0Token":"t","unlimitedContractCode":"UC-SAMPLE-001","unlimitedUserId":42}"""
        // The login is posted straight to the stub server before the view model runs; check throws
        // if the call fails, so a broken setup fails here rather than in a later assertion.
        OkHttpClient().newCall(
            Request.Builder().url(server.v2Url + "unlimited-user/login").post(body.toRequestBody("application/json".toMediaType())).build()
        ).execute().use { check(it.isSuccessful) }
        kvStore.setString("u42", DataKeys.CourseUserId)
    }

    @After
    fun stopServer() {
        // AppConfig is global, so its server and apiBaseUrl are put back for the tests that
        // follow.
        server.stop()
        AppConfig.server = null
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
    }

    @Test
    fun unlimitedUserIsFlaggedFromTheServer() = runBlocking {
        viewModel.getOnboardingUIState()
        assertTrue(kvStore.getBool(DataKeys.IsLoggedInUnlimited))
    }

    // A stored answer is used as it is: the server is not asked again.
    @Test
    fun storedAnswerSkipsTheServer() = runBlocking {
        // The server would answer true for u42, so a false that survives the call shows the stored
        // value was used.
        kvStore.setBool(false, DataKeys.IsLoggedInUnlimited)
        viewModel.getOnboardingUIState()
        assertFalse(kvStore.getBool(DataKeys.IsLoggedInUnlimited))
    }
}
