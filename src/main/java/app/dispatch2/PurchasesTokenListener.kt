package app.dispatch2

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import ui.sort.BillingRepository

/**
 * The purchases listener kinds 18 and 19 of app.transport.DispatchTask (that merged class stays out
 * of the build with its library kinds): the acknowledged purchases' tokens are collected into
 * [extra] and handed to the callback [context]; [payload] is the querying BillingRepository.
 */
class PurchasesTokenListener(val payload: Any?, val context: Any?, val extra: Any?, val kind: Int) : PurchasesResponseListener {

    override fun onQueryPurchasesResponse(result: BillingResult, list: List<Purchase>) {
        when (kind) {
            // Kind 18 keys tokens by SKU: the first product id with "packageName." removed, so
            // with package "a.b" the id "a.b.gold" becomes "gold".
            18 -> {
                val helper = payload as BillingRepository
                val callback = context as (Any?) -> Unit
                val tokens = extra as LinkedHashMap<Any?, Any?>
                // Any nonzero response code ends the connection and the callback is never invoked.
                if (result.responseCode != 0) {
                    helper.refresh()
                } else {
                    for (purchase in list) {
                        // Only acknowledged purchases are added; for a repeated key the later token
                        // replaces the earlier one.
                        if (purchase.isAcknowledged) {
                            val productId = purchase.products.get(0) as String
                            val sku = productId.replace(purchase.packageName + ".", "")
                            val token = purchase.purchaseToken
                            tokens.put(sku, token)
                        }
                    }
                    callback.invoke(tokens)
                }
            }

            else -> {
                // This kind keys tokens by the full first product id, without stripping the
                // package name.
                val helper = payload as BillingRepository
                val callback = context as (Any?) -> Unit
                val tokens = extra as LinkedHashMap<Any?, Any?>
                if (result.responseCode != 0) {
                    helper.refresh()
                } else {
                    for (purchase in list) {
                        if (purchase.isAcknowledged) {
                            val productId = purchase.products.get(0)
                            val token = purchase.purchaseToken
                            tokens.put(productId, token)
                        }
                    }
                    callback.invoke(tokens)
                }
            }
        }
    }
}
