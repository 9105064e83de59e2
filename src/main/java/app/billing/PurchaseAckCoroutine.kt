/*
 * Waits one second in the given scope, lowers the shared retry counter by one, and then asks the
 * BillingRepository to acknowledge the purchase again.
 */
package app.billing

import app.quiz.BookCodeCheckHandler
import app.quiz.PurchaseTask
import com.android.billingclient.api.Purchase
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import ui.sort.BillingRepository

/**
 * The Ref.IntRef is shared with the caller, so each call leaves the counter lower for the next
 * attempt.
 */
internal suspend fun purchaseAck( coroutineScope: CoroutineScope, retryRemaining: Ref.IntRef,
    billingRepository: BillingRepository, purchase: Purchase, pickerItem: PurchaseTask, updateListener: BookCodeCheckHandler) {

    // 1秒待つ
    coroutineScope.async {
        delay(1000L)
    }.await()

    // 残りのリトライ回数を減らす
    retryRemaining.element--

    billingRepository.handleAck(purchase, pickerItem, updateListener, retryRemaining.element)
}
