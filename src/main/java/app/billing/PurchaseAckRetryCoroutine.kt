/*
 * Awaits a one-second delay started in the given scope, decrements the shared retry counter, then
 * retries the purchase acknowledgement through handleAck.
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
 * The counter is a shared Ref.IntRef, so the remaining count handleAck receives already includes
 * this attempt.
 */
internal suspend fun purchaseAckRetry(
    coroutineScope: CoroutineScope,
    retryRemaining: Ref.IntRef,
    billingRepository: BillingRepository,
    purchase: Purchase,
    pickerItem: PurchaseTask,
    updateListener: BookCodeCheckHandler
) {
    // 1秒待つ
    coroutineScope.async {
        delay(1000L)
    }.await()

    // 残りのリトライ回数を減らす
    retryRemaining.element--

    billingRepository.handleAck(purchase, pickerItem, updateListener, retryRemaining.element)
}
