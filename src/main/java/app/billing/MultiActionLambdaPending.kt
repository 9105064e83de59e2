// Out of the build: MultiActionLambda.invoke's kinds 0 and 8, cut unchanged. Kind 0 queries the Play
// purchases through app.transport.DispatchTask (merged library callbacks, out of the build); kind 8 runs
// through BaseActivityTask, which no file holds. No caller builds either kind.
package app.billing

import base.BaseActivityTask
import com.android.billingclient.api.QueryPurchasesParams
import app.quiz.SaveReceiptPlusMap
import ui.sort.BillingRepository
import app.transport.DispatchTask

// in MultiActionLambda.invoke, when (kind):
//            0 -> {
//                // Starts empty on every call. DispatchTask receives it with the callback and
//                // repository.
//                val map = LinkedHashMap<Any?, Any?>()
//                val repository = receiver as BillingRepository
//                val client = repository.billingClient
//                val paramsBuilder = QueryPurchasesParams.newBuilder()
//                paramsBuilder.setProductType("subs")
//                val params = paramsBuilder.build()
//                val callback = argument as SaveReceiptPlusMap
//                client.queryPurchasesAsync(params, DispatchTask(repository, callback, map, 19))
//                Unit
//            }
//
//            8 -> {
//                val action = argument as Function0<*>
//                val activity = receiver as BaseActivity
//                // GlobalScope is not tied to the activity, so the task outlives it.
//                GlobalScope.launch(
//                    Dispatchers.Main,
//                    block = BaseActivityTask(activity, action, null) as suspend CoroutineScope.() -> Unit
//                )
//                Unit
//            }
