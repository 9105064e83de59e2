package app.billing.query

import Ce.A_2
import Fe.M_2
import c0.V
import flows.ItemCollector

// Collects the consumer's flow into a fresh list, keeping the given state up to date.
fun BillingConsumer.productDetailsLambda(state: V): suspend A_2.() -> Unit = {
    val productDetailsList = ArrayList<Any?>()
    M_2.k(billingClient, ItemCollector(productDetailsList, 1, state))
}
