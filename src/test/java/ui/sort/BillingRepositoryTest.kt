/*
 * Drives BillingRepository from a bare Activity: a subscription purchase must end in its error
 * callback with a code other than OK, and an in-app purchase query must yield no purchases. The
 * callbacks arrive asynchronously, so each step polls its flags with waitFor.
 */
package ui.sort

import android.app.Activity
import com.android.billingclient.api.BillingClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import app.bookshelf.TabScreenStart.waitFor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingRepositoryTest {

    @Test
    fun aPurchaseAttemptEndsUnpaidAndNoPurchaseIsFound() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val billing = BillingRepository(activity)

        var started = false
        var purchaseError: Any? = null
        billing.purchase("jp.co.valnerio.lanbelix.plus", BillingClient.ProductType.SUBS, false, { started = true }, { purchaseError = it })
        // Waits for either callback, so the test does not hang on the one that never fires.
        waitFor { purchaseError != null || started }
        assertFalse(started)
        assertNotEquals(BillingClient.BillingResponseCode.OK, purchaseError)

        var answered = false
        var purchases: List<*> = emptyList<Any>()
        // Both callbacks set answered, so the wait ends on either path.
        billing.queryPurchases(BillingClient.ProductType.INAPP, { answered = true }, { purchases = it as List<*>; answered = true }, true)
        waitFor { answered }
        assertEquals(emptyList<Any>(), purchases)
    }
}
