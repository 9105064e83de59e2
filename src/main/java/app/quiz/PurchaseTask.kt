/*
 * Groups no-argument callbacks that read six untyped slots chosen by caseId. They count processed
 * purchases and report the overall result, build a StoreEvent for a consumer, or download book
 * info unless it has already loaded. The secondary constructors fix the caseId and reorder their
 * arguments into the slots the branches cast. Each call returns Unit, and caseIds other than 0 to
 * 2 do nothing.
 */
package app.quiz

import android.content.Context
import com.android.billingclient.api.BillingClient
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as ErrorLevel
import app.common.AppHelpers
import app.model.BookKind
import app.quiz2.QuizLoadAction
import app.quiz2.QuizPurchaseManager
import app.quiz2.StoreEvent
import app.quiz2.SwitchLambda
import app.quiz2.ThumbnailDownloadStarter
import booktop.BookStoreCallback
import kotlin.jvm.internal.Ref

/**
 * No-argument callbacks sharing one class; [caseId] selects which one runs
 * and what the captured values hold.
 */
class PurchaseTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val caseId: Int
) : () -> Any {

    /**
     * Fixes caseId 2 and stores loaded, loader, context, onNext, onError and skuId in that slot
     * order.
     */
    constructor(
        loaded: Ref.BooleanRef,
        onNext: () -> Unit,
        loader: DownloadManager,
        context: Context,
        skuId: String,
        onError: (Exception) -> Unit
    ) : this(loaded, loader, context, onNext, onError, skuId, 2)

    /**
     * Fixes caseId 0 and moves failedCount to second and purchases to third, as branch 0 reads
     * them.
     */
    constructor(
        processedCount: Ref.IntRef,
        purchases: List<*>,
        failedCount: Ref.IntRef,
        onError: (Exception) -> Unit,
        onSuccess: () -> Unit,
        connection: BillingClient
    ) : this(processedCount, failedCount, purchases, onError, onSuccess, connection, 0)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (caseId) {
            0 -> {
                // Once every purchase has been handled, report the overall result
                val processedCount = first as Ref.IntRef
                processedCount.element++
                if (processedCount.element == (third as List<*>).size) {
                    if ((second as Ref.IntRef).element > 0) {
                        val message = AppHelpers.buildResultEntityKey(ErrorLevel.WARNING, ErrorCode.bookStorePuchaseAcknowledgeFailed)
                        (fourth as (Exception) -> Unit).invoke(Exception(message))
                    } else {
                        (fifth as () -> Unit).invoke()
                    }
                    (sixth as BillingClient).endConnection()
                }
            }
            1 -> {
                // The five remaining slots are packed unchanged into one StoreEvent for the
                // consumer in first.
                val event = StoreEvent(
                    second as QuizPurchaseManager,
                    third as SwitchLambda,
                    fourth as BookStoreCallback,
                    fifth as QuizLoadAction,
                    sixth as ThumbnailDownloadStarter
                )
                (first as (StoreEvent) -> Unit).invoke(event)
            }
            2 -> {
                val onNext = fourth as () -> Unit
                // A set flag skips the download and goes straight to onNext; otherwise onNext runs
                // as the download's success callback and errors go to onError.
                if ((first as Ref.BooleanRef).element) {
                    onNext()
                } else {
                    val loader = second as DownloadManager
                    loader.downloadBook(
                        third as Context,
                        sixth as String,
                        BookKind.BOOK_INFO,
                        BookKind.BOOK_INFO_VER,
                        onNext,
                        fifth as (Exception) -> Unit
                    )
                }
            }
        }
        return Unit
    }
}
