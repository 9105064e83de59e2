package app.coupon3

import app.bookshelf.TabScreenStart
import app.userid.LoadLanbelixUserIdUseCase
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.ui.toc.coupon.CouponActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

// A coupon the user registered has run out: at the next start the home tab finds it among the user's
// coupons and opens the coupon screen on its end, which records the end on the server.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class HomeCouponTest {

    @Test
    fun theHomeTabOpensTheCouponsEnd() {
        val app = RuntimeEnvironment.getApplication() as StubServerApp
        val uuid = LoadLanbelixUserIdUseCase(app.repository.kvStore)()
        // Registered 31 days ago: the 30-day coupon has run out.
        app.server.clock = { System.currentTimeMillis() - 31 * 86_400_000L }
        (URL(app.server.v2Url + "user-coupon").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write("""{"appUuid":"$uuid","couponCode":"WELCOME30"}""".toByteArray()) }
            assertEquals(200, responseCode)
        }
        app.server.clock = System::currentTimeMillis

        // The app's start: the splash downloads the user's coupons, then opens the tab screen.
        TabScreenStart.start()

        val coupon = generateSequence { shadowOf(app).nextStartedActivity }.single { it.component?.className == CouponActivity::class.java.name }
        assertEquals("WELCOME30", coupon.getStringExtra("couponCode"))
        assertEquals("couponEnd", coupon.getStringExtra("couponEnd"))
        // The coupon screen shows the end and records it as seen on the server.
        Robolectric.buildActivity(CouponActivity::class.java, coupon).setup()
        TabScreenStart.settle()
        val stored = URL(app.server.v2Url + "user-coupon/$uuid/WELCOME30/").readText()
        assertTrue(stored, stored.contains("\"appStep\":1"))
    }
}
