package app.quiz

import com.android.billingclient.api.Purchase
import ui.sort.BillingRepository

/** Keeps the purchase tokens of the subscriptions the store reports, by product id, as the plus receipts. */
class SubscriptionPurchasesHandler(private val controller: SubscriptionManager) : (BillingRepository) -> Unit {
    override fun invoke(billing: BillingRepository) {
        billing.queryPurchases("subs", { }, { purchases -> SaveReceiptPlusMap(controller)(tokensByProduct(purchases)) }, true)
    }
}

/** Keeps the purchase tokens of the books bought in the store, by product id, as the receipts. */
class InAppPurchasesHandler(private val controller: SubscriptionManager) : (BillingRepository) -> Unit {
    override fun invoke(billing: BillingRepository) {
        billing.queryPurchases("inapp", { }, { purchases -> SaveReceiptMap(controller)(tokensByProduct(purchases)) }, true)
    }
}

private fun tokensByProduct(purchases: Any?): Map<String, String> =
    (purchases as List<*>).filterIsInstance<Purchase>().flatMap { p -> p.products.map { it to p.purchaseToken } }.toMap()
