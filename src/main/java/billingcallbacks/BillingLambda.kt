package billingcallbacks

/**
 * The offer page's purchase-flow callbacks (subscriptionoffer.OfferPurchaseCallback): kind 7 is told
 * that the flow was launched (its result comes through BillingRepository.onPurchasesUpdated), kind 8
 * hands the response code of a flow that could not start to [target], the purchase-result step.
 */
class BillingLambda(
    val target: Any?,
    val kind: Int,
    val extra: Any?,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (kind) {
        8 -> (target as (Any?) -> Any?).invoke(arg)
        else -> Unit
    }
}
