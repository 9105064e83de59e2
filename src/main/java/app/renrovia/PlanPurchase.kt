package app.renrovia

import actions.PurchaseStepLambda
import androidx.lifecycle.lifecycleScope
import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.permission3.PermissionDialogs
import app.permission3.RepositoryProvider
import app.ui.BaseActivity
import com.android.billingclient.api.BillingClient
import jp.co.valnerio.lanbelix.model.subscription.SubscriptionPlan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.sort.BillingRepository

/**
 * The plan chosen on the offer page (OnShowPlan) bought as the Plus subscription on its base plan,
 * as the plan screen buys it (BookStoreCallback kind 27), under the loading indicator. Its end goes
 * to offerSuccess: a flow that ends purchased gives no error; a cancelled flow a notice; a flow that
 * fails or cannot start the failed purchase.
 */
fun purchasePlan(activity: BaseActivity, plan: SubscriptionPlan, fragment: OfferDialogFragment) {
    val done: (Any?) -> Any? = { error ->
        fragment.lifecycleScope.launch(Dispatchers.Main) { offerSuccess(activity, error as Exception?, fragment) }
    }
    val failed: (Any?) -> Any? = { code ->
        val canceled = code == BillingClient.BillingResponseCode.USER_CANCELED
        done(Exception(AppHelpers.buildResultEntityKey(
            if (canceled) LogLevel2.NOTICE else LogLevel2.WARNING,
            if (canceled) ErrorCode.bookStorePuchaseCanceled else ErrorCode.bookStorePuchaseFailed
        )))
    }
    // An indicator already showing stands for another operation: nothing starts.
    PermissionDialogs.withIndicatorState(activity, "") { started ->
        if (started) {
            val store = RepositoryProvider.getMyApplication(fragment).subscriptionService.subscriptionManager
            val billing = BillingRepository(activity)
            billing.plan = plan
            billing.onPurchasesUpdated = PurchaseStepLambda(store, activity, done, 8)
            billing.onResponse = failed
            billing.purchase("jp.co.valnerio.lanbelix.plus", "subs", true, {}, failed)
        }
    }
}
