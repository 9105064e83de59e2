package actions

import android.app.Activity
import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.quiz.SubscriptionManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * The offer page's in-app purchase result (BillingRepository.onPurchasesUpdated; kind 8, from
 * subscriptionoffer.OfferPurchaseCallback): a flow that ends with a purchased item gives [callback]
 * null, which marks the book purchased in [store]; a cancelled or failed flow gives it the error.
 */
class PurchaseStepLambda(
    val store: SubscriptionManager,
    val activity: Activity,
    val callback: (Any?) -> Any?,
    val kind: Int,
) : (BillingResult, List<Purchase>?) -> Unit {
    override fun invoke(result: BillingResult, purchases: List<Purchase>?) {
        when {
            result.responseCode == BillingClient.BillingResponseCode.OK &&
                purchases?.any { it.purchaseState == Purchase.PurchaseState.PURCHASED } == true -> callback(null)
            result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED ->
                callback(Exception(AppHelpers.buildResultEntityKey(LogLevel2.NOTICE, ErrorCode.bookStorePuchaseCanceled)))
            else ->
                callback(Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.bookStorePuchaseFailed)))
        }
    }
}
