/*
 * MultiLambda is a one-argument function whose behaviour is picked by caseIndex, with each branch
 * casting its four captures and the argument to the types that branch needs. Case 11 builds a
 * download entity, case 6 turns a purchase result code into a callback or a purchase query, and
 * case 10 records a purchase and refreshes status. Cases 12 and 13 run a version check and update
 * for a book-id list, and case 19 fans one epoch-millisecond value out into three Compose states.
 * Captures that don't match a branch's casts make it throw ClassCastException.
 */
package app.lanbelix.actions

import android.app.Activity
import android.content.Context
import app.common.AppHelpers
import app.model.DownloadKind
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.quiz.DownloadManager
import app.quiz.PurchaseFailureCallback
import app.quiz.SubscriptionManager
import app.quiz2.BookRepositoryManager
import app.quiz2.FlagSetterAction
import app.quiz2.QuizPurchaseManager
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import app.selbero.FragmentCallbackLambda
import app.tallalix.FragmentAction1
import booktop.BookStoreCallback
import java.text.ParseException
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import androidx.compose.runtime.MutableState
import timber.log.Timber
import ui.sort.BillingRepository as BillingConnector

/**
 * Function object shared by several call sites: [caseIndex] selects the behaviour,
 * the captures hold the values that behaviour works on.
 */
class MultiLambda : Lambda<Any?>, Function1<Any?, Any?> {
    /**
     * Any value without a branch of its own does nothing here; the other kinds stand apart in
     * MultiLambdaPending.kt.
     */
    val caseIndex: Int
    /**
     * What each capture holds depends wholly on caseIndex; the same slot is a Context in one
     * branch and a String in another.
     */
    val capture1: Any?
    val capture2: Any?
    val capture3: Any?
    val capture4: Any?

    constructor(capture1: Any?, capture2: Any?, capture3: Any?, capture4: Any?, caseIndex: Int) : super(1) {
        this.caseIndex = caseIndex
        this.capture1 = capture1
        this.capture2 = capture2
        this.capture3 = capture3
        this.capture4 = capture4
    }

    /**
     * The BooleanRef is stored in capture4 whatever its position among the arguments, so branches
     * 11, 12 and 13 read it as the fourth capture.
     */
    constructor(ref: Ref.BooleanRef, capture1: Any?, capture2: Any?, capture3: Any?, caseIndex: Int) : super(1) {
        this.caseIndex = caseIndex
        this.capture4 = ref
        this.capture1 = capture1
        this.capture2 = capture2
        this.capture3 = capture3
    }

    override fun invoke(arg: Any?): Any? {
        // The captures are copied to locals once so each branch casts from a short name.
        val fourth = capture4
        val third = capture3
        val second = capture2
        val first = capture1
        when (caseIndex) {
            11 -> {
                // The download entity of the quiz's zip, marked paid (receipt, product and codes) when
                // the zip is the paid one; the flag is read as the download starts.
                return (first as QuizPurchaseManager).payedEntity(arg as ApiDownloadEntity, (fourth as Ref.BooleanRef).element, third as Context, second as String)
            }
            6 -> {
                // The argument is a result code: 1 reports a cancellation notice, 7 starts a query
                // of in-app purchases, and any other value reports a purchase failure.
                val limit = (arg as Number).toInt()
                val callback = first as MultiLambda
                if (limit != 1) {
                    if (limit != 7) {
                        val message = AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.bookStorePuchaseFailed)
                        // Failures reach the callback as an Exception whose message is the key
                        // built from level and error code, not a thrown exception.
                        callback.invoke(Exception(message))
                    } else {
                        val activity = second as Activity
                        val billing = BillingConnector(activity)
                        val manager = third as SubscriptionManager
                        val productId = fourth as String
                        // A failed query reports a failed purchase, as the subscription's twin in
                        // BookStoreCallback (kind 11) does.
                        billing.queryPurchases(
                            "inapp",
                            { PurchaseFailureCallback(callback)() },
                            BookStoreCallback(callback, manager, activity, productId),
                            false
                        )
                    }
                } else {
                    val message = AppHelpers.buildResultEntityKey(LogLevel2.NOTICE, ErrorCode.bookStorePuchaseCanceled)
                    callback.invoke(Exception(message))
                }
                // The outcome travels only through callback; the return value is always Unit.
                return Unit
            }
            10 -> {
                // A non-null error is passed straight on; null means the earlier step succeeded,
                // so the product string in capture3 is marked purchased and status refreshed
                // against the activity.
                val error = arg as Exception?
                val manager = second as BookRepositoryManager
                val callback = first as (Any?) -> Unit
                if (error != null) {
                    callback.invoke(error)
                } else {
                    val subscriptions = manager.skuChecker
                    try {
                        subscriptions.markPurchased(third as String)
                        subscriptions.refreshStatus(fourth as Activity)
                        callback.invoke(null)
                    } catch (e: Exception) {
                        // An exception from marking or refreshing goes to the callback instead of
                        // propagating to the caller.
                        callback.invoke(e)
                    }
                }
                return Unit
            }
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val next = arg as Function0<Unit>
                // The argument is the step to run next; FlagSetterAction receives it together with
                // the shared BooleanRef, and errors are forwarded to the FragmentCallbackLambda in
                // capture3.
                DownloadManager.checkAndUpdate(
                    first as DownloadManager,
                    second as Context,
                    DownloadKind.TOEIC_BOOK_IDS_VER,
                    FlagSetterAction(fourth as Ref.BooleanRef, next, 4),
                    { e -> (third as FragmentCallbackLambda).invoke(e) }
                )
                return Unit
            }
            13 -> {
                @Suppress("UNCHECKED_CAST")
                val next = arg as Function0<Unit>
                // Same flow as case 12 for the words list, with FragmentAction1 passed directly as
                // the error handler.
                DownloadManager.checkAndUpdate(
                    first as DownloadManager,
                    second as Context,
                    DownloadKind.WORDS_BOOK_IDS_VER,
                    FlagSetterAction(fourth as Ref.BooleanRef, next, 5),
                    third as FragmentAction1
                )
                return Unit
            }
            19 -> {
                val millis = (arg as Number).toLong()
                val pattern = first as String
                var formatted: String
                try {
                    // Formats in the device's default zone, so pattern "HH:mm" with 3600000 millis
                    // gives "01:00" on a UTC device.
                    formatted = DateTimeFormatter.ofPattern(pattern)
                        .format(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()))
                } catch (e: ParseException) {
                    Timber.e(e)
                    formatted = ""
                } catch (e: Exception) {
                    Timber.e(e)
                    // An invalid pattern or a field the pattern can't print is logged and yields
                    // an empty string, so the text state is still set.
                    formatted = ""
                }
                (second as MutableState<Any?>).value = formatted
                // Date and Instant are derived from the millis independently of the formatting, so
                // they are set even when the text came out empty.
                val date = Date.from(
                    LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault())
                        .atZone(ZoneId.systemDefault()).toInstant()
                )
                (third as MutableState<Any?>).value = date
                (fourth as MutableState<Any?>).value = Instant.ofEpochMilli(millis)
                return Unit
            }
        }
        // A caseIndex with no branch here does nothing and returns Unit.
        return Unit
    }
}
