/*
 * Redeems coupon codes through PostCouponRequestImpl on a stub server and checks which Result type
 * each reply maps to. It then stores redeemed coupons in a named Realm and checks which ones
 * CouponRepository reports as active. There is no @Before: the lazy request field points AppConfig
 * at the server when it is first touched, and @After resets it.
 */
package jp.co.valnerio.lanbelix.network.request.coupon

import app.model.AppConfig
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUserCouponApi as Result
import jp.co.valnerio.lanbelix.network.module.NetworkClientModule
import app.realm.sync.CouponRepository
import io.realm.Realm
import io.realm.RealmConfiguration
import jp.co.valnerio.lanbelix.entity.set
import jp.co.valnerio.lanbelix.realm.models.DBCoupon
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import widgets.IconButtonHost

@RunWith(RobolectricTestRunner::class)
class PostCouponRequestTest {
    private val server = StubServer.start()
    /**
     * Setting the addresses inside lazy ties them to first use, so the service is always built
     * against this test's server.
     */
    private val request by lazy {
        AppConfig.server = server.baseUrl
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
        val moshi = IconButtonHost.buildMoshi()
        PostCouponRequestImpl(
            NetworkClientModule.provideRetrofitForLanbelixApiV2WithSimple(
                moshi, NetworkClientModule.provideOkhttpClientForApiV2WithSimple(moshi)
            ).create(CouponService::class.java)
        )
    }

    @After
    fun stopServer() {
        server.stop()
        AppConfig.server = null
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
    }

    // Each check the server names in its error body becomes its own failure; an unknown code is "not found".
    @Test
    fun redeemMapsEachServerFailure() = runBlocking {
        suspend fun redeem(user: String, code: String) = request(PostUserCouponRequestBody(user, code))

        // Order matters: user-a redeems ONLYONE first, so user-b's attempt on the same code runs
        // into its activation count limit.
        val ok = redeem("user-a", "ONLYONE")
        assertTrue(ok.toString(), ok is Result.Success)
        assertEquals("ONLYONE", (ok as Result.Success).fetchPostRequestCoupon().couponCode)
        assertEquals(Result.FailureAsActivateCountLimit::class, redeem("user-b", "ONLYONE")::class)
        // Only the class of each result is compared, so the test checks which failure comes back
        // but not its content.
        assertEquals(Result.FailureAsNotFound::class, redeem("user-a", "NO-SUCH-CODE")::class)
        assertEquals(Result.FailureAsExpired::class, redeem("user-a", "SPRING2020")::class)
        assertEquals(Result.FailureAsInvalidStatus::class, redeem("user-a", "STOPPED")::class)
    }

    // A redeemed coupon is kept locally and is active until it is started (appStep 1) or expires.
    @Test
    fun onlyLiveUnstartedCouponsAreActive() = runBlocking {
        // The cast throws unless the redemption succeeded.
        val redeemed = (request(PostUserCouponRequestBody("user-c", "WELCOME30")) as Result.Success).fetchPostRequestCoupon()
        // Realm must be initialised with a context before getInstance is called.
        Realm.init(RuntimeEnvironment.getApplication())
        val realm = Realm.getInstance(RealmConfiguration.Builder().name("coupons.realm").schemaVersion(53).build())
        // All three rows copy the redeemed coupon's fields, and each extra row changes one thing:
        // STARTED sets quantity to 1, and OLD sets createdAt one second in the past.
        realm.executeTransaction { r ->
            r.copyToRealmOrUpdate(DBCoupon(redeemed.couponCode).apply { set(redeemed) })
            r.copyToRealmOrUpdate(DBCoupon("STARTED").apply { set(redeemed); couponCode = "STARTED"; quantity = 1 })
            r.copyToRealmOrUpdate(DBCoupon("OLD").apply { set(redeemed); couponCode = "OLD"; createdAt = System.currentTimeMillis() - 1000 })
        }
        // The results are cast to DBCoupon to read their codes.
        val active = CouponRepository(realm, null).loadActiveCoupons().map { (it as DBCoupon).couponCode }
        // Both the list's length and its contents are checked, so only the untouched redeemed
        // coupon may count as active.
        assertEquals(listOf("WELCOME30"), active)
    }
}
