package jp.co.valnerio.lanbelix.network.request.coupon

import app.model.AppConfig
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUserCouponApi as Result
import jp.co.valnerio.lanbelix.network.module.NetworkClientModule
import kotlinx.coroutines.runBlocking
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

    @After
    fun stopServer() {
        server.stop()
        AppConfig.server = null
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
    }

    // Each check the server names in its error body becomes its own failure; an unknown code is "not found".
    @Test
    fun redeemMapsEachServerFailure() = runBlocking {
        AppConfig.server = server.baseUrl
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
        val moshi = IconButtonHost.L()
        val service = NetworkClientModule.provideRetrofitForLanbelixApiV2WithSimple(
            moshi, NetworkClientModule.provideOkhttpClientForApiV2WithSimple(moshi)
        ).create(CouponService::class.java)
        val request = PostCouponRequestImpl(service)
        suspend fun redeem(user: String, code: String) = request(PostUserCouponRequestBody(user, code))

        val ok = redeem("user-a", "ONLYONE")
        assertTrue(ok.toString(), ok is Result.Success)
        assertEquals("ONLYONE", (ok as Result.Success).fetchPostRequestCoupon().couponCode)
        assertEquals(Result.FailureAsActivateCountLimit::class, redeem("user-b", "ONLYONE")::class)
        assertEquals(Result.FailureAsNotFound::class, redeem("user-a", "NO-SUCH-CODE")::class)
        assertEquals(Result.FailureAsExpired::class, redeem("user-a", "SPRING2020")::class)
        assertEquals(Result.FailureAsInvalidStatus::class, redeem("user-a", "STOPPED")::class)
    }
}
