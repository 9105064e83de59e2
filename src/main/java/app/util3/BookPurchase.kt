package app.util3

import android.content.Context
import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import com.android.billingclient.api.BillingClient
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopMainDisplayEntity
import ui.sort.BillingRepository

/**
 * The book top's in-app purchase of one book (its product id from the book info), on the Play
 * Billing connection of BillingRepository. onResult gets null for a finished, acknowledged purchase,
 * else an Exception keyed as the other purchase paths key theirs (canceled, failed).
 */
object BookPurchase {
    fun purchase(context: Context, display: BookTopMainDisplayEntity, onResult: (Any?) -> Unit) {
        val billing = BillingRepository(context)
        val failed = { _: Any? -> onResult(Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.bookStorePuchaseFailed))) }
        billing.onResponse = failed
        billing.onPurchasesUpdated = { result, purchases ->
            when {
                result.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty() ->
                    billing.handleAck(purchases[0], { onResult(null) }, {
                        onResult(Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.bookStorePuchaseAcknowledgeFailed)))
                    }, 3)
                result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED ->
                    onResult(Exception(AppHelpers.buildResultEntityKey(LogLevel2.NOTICE, ErrorCode.bookStorePuchaseCanceled)))
                else -> failed(result)
            }
        }
        billing.purchase(display.book.info.getIosProductId(), "inapp", true, { }, failed)
    }
}
