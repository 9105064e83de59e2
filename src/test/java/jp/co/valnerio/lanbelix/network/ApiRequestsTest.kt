/*
 * Runs request classes against a local stub server: a receipt post, the unlimited-user login and
 * SSO check, the book-data download, and the subscription status before and after a trial. @Before
 * points AppConfig at the server and clears the cached Retrofit and OkHttp clients. @After stops
 * the server and resets the addresses, so each test gets clients built for its own server. Some
 * requests take a service from the retrofit field, and others go through remote classes created in
 * the test. AppConfig is set before either kind is used.
 */
package jp.co.valnerio.lanbelix.network

import app.model.AppConfig
import auth.unlimited.UnlimitedUserLoginUseCaseImpl
import auth.unlimited.UnlimitedUserSsoUseCase
import com.braze.Braze
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import jp.co.valnerio.lanbelix.model.usecase.ResultOfUseCase
import jp.co.valnerio.lanbelix.domain.entity.ApiSubscriptionRequest
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.network.request.SubscriptionStatusRemote
import jp.co.valnerio.lanbelix.domain.entity.ApiRequest
import jp.co.valnerio.lanbelix.network.request.BookDataRemote
import jp.co.valnerio.lanbelix.domain.repository.Repository
import analytics.events.ServiceCache
import jp.co.valnerio.lanbelix.network.request.s3.S3Remote
import java.io.File
import jp.co.valnerio.lanbelix.network.request.unlimited.GetUnlimitedUserSsoRequestImpl
import jp.co.valnerio.lanbelix.network.request.unlimited.PostUnlimitedUserLoginRequestBody
import jp.co.valnerio.lanbelix.network.request.unlimited.PostUnlimitedUserLoginRequestImpl
import jp.co.valnerio.lanbelix.network.request.unlimited.UnlimitedUserRemote
import jp.co.valnerio.lanbelix.network.request.unlimited.UnlimitedUserService
import jp.co.valnerio.lanbelix.network.response.UnlimitedUserSsoResponseResult
import org.robolectric.RuntimeEnvironment
import user.BoocoUserIdProvider
import userdata.SaveUserDataUseCaseImpl
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.network.module.NetworkClientModule
import jp.co.valnerio.lanbelix.network.request.receipt.PostReceiptAndroidRequestImpl
import jp.co.valnerio.lanbelix.network.request.receipt.PostReceiptRequestBody
import jp.co.valnerio.lanbelix.network.request.receipt.ReceiptRemote
import jp.co.valnerio.lanbelix.network.request.subscription.PostStartSubscriptionTrialBody
import jp.co.valnerio.lanbelix.network.request.subscription.PostStartSubscriptionTrialRequestImpl
import jp.co.valnerio.lanbelix.network.request.subscription.SubscriptionTrialService
import jp.co.valnerio.lanbelix.network.response.receipt.PostReceiptResponse
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import widgets.IconButtonHost

@RunWith(RobolectricTestRunner::class)
class ApiRequestsTest {
    /**
     * A new server starts for each test, because JUnit creates a new instance of the class for
     * each test method.
     */
    private val server = StubServer.start()
    private val retrofit by lazy {
        val moshi = IconButtonHost.buildMoshi()
        NetworkClientModule.provideRetrofitForLanbelixApiV2WithSimple(moshi, NetworkClientModule.provideOkhttpClientForApiV2WithSimple(moshi))
    }

    @Before
    fun pointAtServer() {
        AppConfig.server = server.baseUrl
        // The API base is recomputed after server is changed, so these two lines keep this order.
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
        analytics.events.ApiRetrofitProvider.retrofitLegacy = null // built again on this server's address
        // Both cached clients are cleared as well, so nothing built against an earlier test's
        // server is reused.
        ServiceCache.retrofit = null
        ServiceCache.okHttpClient = null
    }

    @After
    fun stopServer() {
        server.stop()
        // Resetting both addresses keeps later tests in this process from reaching the stopped
        // server.
        AppConfig.server = null
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
    }

    // A receipt the store has no purchase for is taken but not registered as paid.
    @Test
    fun receiptOfAnUnknownPurchaseIsNotRegistered() = runBlocking {
        // The request object is invoked directly as a function with the body.
        val result = PostReceiptAndroidRequestImpl(ReceiptRemote())(PostReceiptRequestBody("user-r", "jp.co.valnerio.lanbelix.7024001", false, "token-1"))
        // The cast throws ClassCastException if the call did not succeed, so a failed request
        // fails here rather than at the flag.
        assertFalse((result as ResultOfReceivedResponse.Success<PostReceiptResponse>).result.isRegistered)
    }

    // A contract user signs in: the course tokens are kept, the flag is set, and the SSO check knows the user.
    @Test
    fun unlimitedUserLoginKeepsTheTokensAndSsoKnowsTheUser() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val kvStore = RepositoryKvStore(app)
        val login = UnlimitedUserLoginUseCaseImpl(
            Braze.getInstance(app), kvStore, SaveUserDataUseCaseImpl(kvStore),
            PostUnlimitedUserLoginRequestImpl(retrofit.create(UnlimitedUserService::class.java), BoocoUserIdProvider(kvStore)),
        )
        val result = login.login(PostUnlimitedUserLoginRequestBody("learner@example.com", "auth0-token", "UC-SAMPLE-001", 42.0))
        // result.toString() is the assertion message, so a failure shows which result came back.
        assertTrue(result.toString(), result is ResultOfUseCase.Success)
        assertTrue(kvStore.getBool(DataKeys.IsLoggedInUnlimited))
        // The empty default makes a missing token fail isNotEmpty.
        assertTrue(kvStore.getString(DataKeys.CourseAccessToken, "").isNotEmpty())
        // The course user id saved by the login is the one the SSO check is asked about; if it is
        // missing, the check receives an empty string.
        val userId = kvStore.getString(DataKeys.CourseUserId, "")
        val sso = UnlimitedUserSsoUseCase(GetUnlimitedUserSsoRequestImpl(UnlimitedUserRemote(), BoocoUserIdProvider(kvStore))).sso(userId)
        // The cast throws if the SSO call did not succeed.
        assertTrue((sso as UnlimitedUserSsoResponseResult.Success).data.result)
    }

    // book/data, asked through the app's downloads' client, answers a signed address for a free file, and the
    // file comes from it; a paid file needs a purchase.
    @Test
    fun bookDataRequestYieldsTheFile() = runBlocking {
        val books = BookDataRemote(Repository(RuntimeEnvironment.getApplication()))
        // Both !! throw on an empty body or a missing url.
        val url = books.execBookData(ApiRequest("7024001")).body()!!.url!!
        val bytes = S3Remote().executeDownloadPrivateFileRequest(url).body()!!.bytes()
        // The downloaded bytes must equal the fixture file byte for byte.
        assertTrue(bytes.contentEquals(File(server.dataDir, "private/7024001/free/pdf.pdf").readBytes()))
        // The same book requested with feeType payed is refused with HTTP 403 while no purchase
        // exists.
        assertEquals(403, books.execBookData(ApiRequest("7024001").apply { feeType = ApiRequest.FeeType.payed }).code())
    }

    // With no receipt the server knows no purchase: the plan is FREE (asked as the app's status task asks
    // it). The user's started trial counts once the receipt ties the purchase token to the user.
    @Test
    fun subscriptionWithoutReceiptIsFree() = runBlocking {
        val v1 = SubscriptionStatusRemote(Repository(RuntimeEnvironment.getApplication()))
        val check = ApiSubscriptionRequest("token-s", "jp.co.valnerio.lanbelix.plus")
        // getPlan reads FREE while the server holds no receipt for token-s.
        assertEquals(SubscriptionType.FREE, v1.execSubscriptionStatus(check).body()!!.getPlan())

        // Order matters here. The trial is started for user-s, then the receipt with the same
        // token-s ties the purchase to that user, and only then does the status check for token-s
        // read AUTO_TRIAL.
        PostStartSubscriptionTrialRequestImpl(retrofit.create(SubscriptionTrialService::class.java))(PostStartSubscriptionTrialBody("user-s"))
        PostReceiptAndroidRequestImpl(ReceiptRemote())(PostReceiptRequestBody("user-s", "jp.co.valnerio.lanbelix.plus", false, "token-s"))
        assertEquals(SubscriptionType.AUTO_TRIAL, v1.execSubscriptionStatus(check).body()!!.getPlan())
    }
}
