package ui.sort

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.BillingClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingRepositoryTest {

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aPurchaseAttemptEndsUnpaidAndNoPurchaseIsFound() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val billing = BillingRepository(activity)

        var started = false
        var purchaseError: Any? = null
        billing.purchase("jp.co.valnerio.lanbelix.plus", BillingClient.ProductType.SUBS, false, { started = true }, { purchaseError = it })
        waitFor { purchaseError != null || started }
        assertFalse(started)
        assertNotEquals(BillingClient.BillingResponseCode.OK, purchaseError)

        var answered = false
        var purchases: List<*> = emptyList<Any>()
        billing.queryPurchases(BillingClient.ProductType.INAPP, { answered = true }, { purchases = it as List<*>; answered = true }, true)
        waitFor { answered }
        assertEquals(emptyList<Any>(), purchases)
    }
}
