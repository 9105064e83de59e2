/*
 * Serves as every step of the offer page's load and purchase flow, with the step picked by the
 * kind value. Kind 0 passes the finished page JSON to the fragment, and kind 1 shows a load error.
 * Kind 2 turns a purchase outcome into fragment results. Any other kind reacts to a Boolean from
 * the indicator step, either with an alert or by starting a billing purchase. Each branch casts
 * its input to its own type, so a caller must pair each kind with the matching argument or the
 * cast throws.
 */
package subscriptionoffer

import app.lanbelix.actions.MultiLambda
import actions.PurchaseStepLambda
import androidx.core.os.bundleOf
import ui.sort.BillingRepository
import billingcallbacks.BillingLambda
import app.permission3.ConfirmOption
import app.permission3.PermissionDialogs
import app.util4.DialogUtils
import app.error.ErrorReporter
import jp.co.valnerio.lanbelix.R
import app.ui.BaseActivity
import app.model.PageEventType

class OfferPurchaseCallback(
    private val activity: BaseActivity,
    private val fragment: SubscriptionOffer2Fragment,
    private val kind: Int
) : (Any?) -> Unit {

    /**
     * This secondary constructor fixes kind to 0, the JSON branch, and takes its parameters in the
     * reverse order of the primary constructor.
     */
    constructor(fragment: SubscriptionOffer2Fragment, activity: BaseActivity) : this(activity, fragment, 0)

    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                // JSON for the offer page is ready
                val json = input as String
                fragment.sendEncodedResult(PageEventType.LOAD, json, UnitBooleanLambda.NO_OP_BOOLEAN_ALT)
                PermissionDialogs.dismissIndicator(activity)
            }

            1 -> {
                val error = input as Exception
                PermissionDialogs.dismissIndicator(activity)
                DialogUtils.showError(
                    fragment.activity as BaseActivity,
                    Exception(error),
                    UnitNoArgLambda.NO_OP_FIRST
                )
            }

            2 -> {
                // Purchase finished; a null error means success
                val error = input as Exception?
                PermissionDialogs.dismissIndicator(activity)
                // On success the error handler is skipped. On failure, handlePurchaseError decides
                // whether results are still posted, and a false return ends the branch with
                // nothing sent.
                if (error == null || ErrorReporter.handlePurchaseError(activity, error, ConfirmOption.DEFAULT)) {
                    // A null error gives true, so the purchase result carries true and the close
                    // result below also goes out. A handled error gives false, so only the
                    // purchase result is sent.
                    val boolean = error == null
                    val result = bundleOf("OFFER_BUNDLE_PURCHASE_KEY_2" to boolean)
                    fragment.parentFragmentManager.setFragmentResult("OFFER_SUCCESS_RESULT_KEY", result)
                    if (boolean) {
                        val result = bundleOf("OFFER_BUNDLE_CLOSE_KEY" to "")
                        // resultKey holds the close key that the hosting dialog listens on, so a
                        // successful purchase dismisses the offer.
                        fragment.parentFragmentManager.setFragmentResult(fragment.resultKey, result)
                    }
                }
            }

            else -> {
                // A false input shows an alert built from the cancel strings and stops there. A
                // true input starts the store purchase.
                if (!(input as Boolean)) {
                    val title = fragment.getString(R.string.subscription_cancel_confirm_title)
                    val message = fragment.getString(R.string.subscription_cancel_message)
                    val negative = fragment.getString(R.string.ok)
                    DialogUtils.showAlert(activity, title, message, negative, UnitNoArgLambda.NO_OP_THIRD)
                } else {
                    // 購入
                    val bookRepo = fragment.appDelegate.bookStoreService
                    val alc = fragment.pendingTitle
                    // The double-bang throws if bookEntity is null. The confirm action in
                    // onNavigationRequest checks for null before it creates a kind 3 instance.
                    val skuId = fragment.bookEntity!!.info.getIosProductId()
                    // Kind 2 is the branch above that turns a possibly null Exception into
                    // fragment results.
                    val callback = OfferPurchaseCallback(activity, fragment, 2)
                    val refresh = MultiLambda(callback, bookRepo, alc, activity, 10)
                    val store = bookRepo.skuChecker
                    val billing = BillingRepository(activity)
                    val purchaseStep = PurchaseStepLambda(store, activity, refresh, 8)
                    val resultStep = MultiLambda(refresh, activity, store, alc, 6)
                    // Both billing hooks are assigned before purchase is called, so they are
                    // already set when the purchase begins.
                    billing.onPurchasesUpdated = purchaseStep
                    billing.onResponse = resultStep
                    billing.purchase(
                        skuId,
                        "inapp",
                        true,
                        BillingLambda(billing, 7, activity),
                        BillingLambda(resultStep, 8, billing)
                    )
                }
            }
        }
    }
}
