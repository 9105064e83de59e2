package ui.sort

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import jp.co.valnerio.lanbelix.model.subscription.SubscriptionPlan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The app's wrapper over Play Billing: one BillingClient, connected on demand, with the calls the
 * store screens and SubscriptionManager make. Results come back as the client gives them; nothing
 * here marks a purchase.
 */
class BillingRepository(private val context: Context) : PurchasesUpdatedListener {

    val billingClient: BillingClient = BillingClient.newBuilder(context.applicationContext)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    val client: BillingClient get() = billingClient

    /** Receives the result of the purchase flow launched on [billingClient]. */
    var onPurchasesUpdated: ((BillingResult, List<Purchase>?) -> Unit)? = null

    /** The subscription plan a purchase of a subscription buys: the offer of its base plan. */
    var plan: SubscriptionPlan? = null

    /** Receives the response code of a purchase flow that could not be launched. */
    var onResponse: ((Any?) -> Any?)? = null

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        onPurchasesUpdated?.invoke(result, purchases)
    }

    /** Connects when not ready; onFailure gets the BillingResult of a failed setup. */
    fun connect(onConnected: () -> Any?, onFailure: (Any?) -> Any?) {
        if (billingClient.isReady) {
            onConnected()
            return
        }
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) onConnected() else onFailure(result)
            }

            override fun onBillingServiceDisconnected() {
                Timber.d("billing service disconnected")
            }
        })
    }

    /** Connects again; called after a pause when a connection failed. */
    fun retry(onConnected: () -> Any?, onFailure: (Any?) -> Any?) = connect(onConnected, onFailure)

    /** Ends the connection; the next call connects anew. */
    fun refresh() = billingClient.endConnection()

    fun endConnection() = billingClient.endConnection()

    /**
     * Queries the purchases of productType ("inapp" or "subs"); onResult gets the list, onError the
     * BillingResult of a failed query. The connection ends afterwards when endAfter is true.
     */
    fun queryPurchases(productType: String, onError: (Any?) -> Any?, onResult: (Any?) -> Any?, endAfter: Boolean) {
        connect({
            val params = QueryPurchasesParams.newBuilder().setProductType(productType).build()
            billingClient.queryPurchasesAsync(params) { result, purchases ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) onResult(purchases) else onError(result)
                if (endAfter) billingClient.endConnection()
            }
        }, onError)
    }

    /**
     * Queries the details of one product. Only code OK with a non-empty list is a success; an empty
     * list or another code goes to onError with the response code. The connection ends after an
     * error, and after a success unless keepConnection is set.
     */
    fun query(productId: String, productType: String, keepConnection: Boolean, onSuccess: (Any?) -> Any?, onError: (Any?) -> Any?) {
        connect({
            val product = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build()
            val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
            billingClient.queryProductDetailsAsync(params) { result, details ->
                Timber.d("billingResult : %s, productDetailsList : %s", result, details.size)
                if (result.responseCode == BillingClient.BillingResponseCode.OK && details.isNotEmpty()) {
                    onSuccess(ArrayList(details))
                    if (!keepConnection) refresh()
                } else {
                    refresh()
                    onError(result.responseCode)
                }
            }
        }, { result -> onError((result as BillingResult).responseCode) })
    }

    /**
     * Launches the purchase flow of one product on the activity this repository was made with;
     * onStarted gets the launch result, onResponse the code of a launch that failed.
     */
    fun purchase(productId: String, productType: String, keepConnection: Boolean, onStarted: (Any?) -> Any?, onError: (Any?) -> Any?) {
        query(productId, productType, keepConnection, { list ->
            val details = (list as List<*>)[0] as ProductDetails
            val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
            val plan = plan
            val offer = details.subscriptionOfferDetails?.firstOrNull { plan == null || it.basePlanId == plan.rawValue }
            // A subscription without the plan's offer cannot be bought (the product is unavailable).
            if (plan != null && offer == null) return@query onError(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
            offer?.let { product.setOfferToken(it.offerToken) }
            val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product.build())).build()
            val result = billingClient.launchBillingFlow(context as Activity, params)
            if (result.responseCode == BillingClient.BillingResponseCode.OK) onStarted(result) else onResponse?.invoke(result.responseCode)
        }, onError)
    }

    /**
     * Acknowledges one purchase. An acknowledged purchase goes to onAcknowledged; a failed
     * acknowledgement is tried again after one second while retryRemaining is above zero, and then
     * goes to onFailed.
     */
    fun handleAck(purchase: Purchase, onAcknowledged: () -> Any?, onFailed: (Any?) -> Any?, retryRemaining: Int) {
        if (purchase.isAcknowledged) {
            onAcknowledged()
            return
        }
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient.acknowledgePurchase(params) { result ->
            when {
                result.responseCode == BillingClient.BillingResponseCode.OK -> onAcknowledged()
                retryRemaining > 0 -> CoroutineScope(Dispatchers.IO).launch {
                    delay(1000L)
                    handleAck(purchase, onAcknowledged, onFailed, retryRemaining - 1)
                }
                else -> onFailed(result)
            }
        }
    }
}
