// MultiLambda's kinds that nothing in the tree builds now and that need classes no file holds: the
// library screen's refresh and removal (3), the splash's steps (4, 9, 15; written at their call in
// SplashActivityV2), the download confirmation (7), the contents submission (8), the subscription purchase (14), the bookshelf tabs (16), the download response (18; written in
// ApiDownloadOperation) and the subscription billing flow (the final branch). Moved here unchanged; this file stays out of the build.
package app.lanbelix.actions

import android.app.Activity
import android.content.Context
import android.net.Uri
import app.auth.DispatchLambda
import app.billing.BillingConnector
import app.book.ApiDownloadOperation
import app.permission3.LogLevel2 as BookLogLevel
import app.book.ResponseLogger
import app.bookshelf.FirstTabContent
import app.bookshelf.FourthTabContent
import app.bookshelf.RemoveDownloadedAction
import app.bookshelf.SecondTabContent
import app.bookshelf.ThirdTabContent
import app.bookshelf.UiAction
import app.bookshelf.UiActionRefresh
import app.contents.ContentsApi
import app.selbero.FragmentCallbackLambda
import app.tallalix.FragmentAction1
import app.markresult.MarkSheetAudioAction
import app.messages.ErrorMessages
import app.model.DownloadKind
import app.permission3.ErrorCode
import app.permission3.ErrorType
import app.permission3.LogLevel2
import app.permission3.PermissionDialogs
import app.plan.StateHolder
import app.plan.ToggleVisibilityCoroutine
import app.quiz.BookIdsLoader
import app.quiz.PurchaseResultCallback
import app.quiz.SubscriptionErrorLambda
import app.quiz.SubscriptionManager
import app.quiz2.BookUsageManager
import app.quiz2.DownloadStarter
import app.quiz2.EmptyCallback
import app.quiz2.FlagSetterAction
import app.quiz2.QuizPurchaseManager
import app.quiz2.SplashSubscriptionChecker
import app.quiz2.SubscriptionPurchase
import app.quiz2.SwitchLambda
import app.result.ResultCallback
import app.ui.BaseActivity
import app.download.NoOpAction
import app.util4.DialogUtils
import booktop.BookStoreCallback
import booktop.ScreenLambda
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.android.gms.internal.measurement.H1_2
import java.io.File
import java.text.ParseException
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.model.subscription.SubscriptionPlan
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import okhttp3.Response
import splash.SplashResultLambda
import timber.log.Timber

/**
 * Function object shared by several call sites: [caseIndex] selects the behaviour,
 * the captures hold the values that behaviour works on.
 */
class MultiLambdaPending : Lambda<Any?>, Function1<Any?, Any?> {
    /**
     * Any value without a branch of its own falls through to the final billing branch.
     */
    val caseIndex: Int
    /**
     * capture1 to capture4 hold the values a case reads. What each one holds depends on caseIndex,
     * as each case's casts show.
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
     * ref ends up in capture4, while the next three arguments fill capture1 to capture3. A case
     * therefore reads the ref through fourth.
     */
    constructor(ref: Ref.BooleanRef, capture1: Any?, capture2: Any?, capture3: Any?, caseIndex: Int) : super(1) {
        this.caseIndex = caseIndex
        this.capture4 = ref
        this.capture1 = capture1
        this.capture2 = capture2
        this.capture3 = capture3
    }

    /**
     * Each case returns Unit. The captures are read into locals once, and each case casts only the
     * ones it uses.
     */
    override fun invoke(arg: Any?): Any? {
        val emptyEntries = emptyList<Any?>()
        val fourth = capture4
        val third = capture3
        val second = capture2
        val first = capture1
        when (caseIndex) {
            3 -> {
                val action = arg as UiAction
                // A refresh launches ToggleVisibilityCoroutine on the holder's scope, with
                // holder.extraContext added to the context. Any UiAction other than these two is
                // ignored.
                if (action is UiActionRefresh) {
                    val holder = first as StateHolder
                    val scope = androidx.lifecycle.V.j(holder)
                    Ce.D_2.v(scope, Je.d_2.b.plus(holder.extraContext), null, ToggleVisibilityCoroutine(holder, null), 2)
                } else if (action is RemoveDownloadedAction) {
                    (third as MutableState<Any?>).value = action.value
                    (second as SnapshotStateList<Any?>).apply {
                        // The list is cleared and refilled in place rather than replaced, so every
                        // reader of this SnapshotStateList sees the new items. The flag in fourth
                        // is set only after both the value and the list are updated.
                        clear()
                        addAll(action.items)
                    }
                    (fourth as MutableState<Any?>).value = true
                }
                return Unit
            }
            4 -> {
                val index = (arg as Number).toInt()
                val state = third as MutableIntState
                // When the tab index changes, first is invoked with the old index before the state
                // moves. For example, state 1 and arg 2 invoke first with 1, then set the state to
                // 2. The coroutine below launches on every call, whether or not the index changed.
                if (state.intValue != index) {
                    (first as MultiLambda).invoke(state.intValue)
                }
                state.intValue = index
                Ce.D_2.v(second as He.c_2, null, null, Ea.l(fourth as K.d_2, state, null), 3)
                return Unit
            }
            7 -> {
                val allowed = arg as Boolean
                val onDone = MarkSheetAudioAction.INSTANCE
                val activity = first as BaseActivity
                // While downloads are not allowed, an alert with a single OK button is shown and
                // onDone runs at once, without waiting for the alert. Otherwise onDone is handed
                // to the confirmation instead.
                if (!allowed) {
                    DialogUtils.showAlert(
                        activity,
                        "バックグランド処理中は、ダウンロードはできません。",
                        "バックグランド処理の完了をお待ちください。",
                        "OK",
                        NoOpAction.INSTANCE
                    )
                    onDone.invoke()
                } else {
                    // The list in second is prepared as downloads through the activity's app
                    // container before the confirmation is shown. third handles errors, and fourth
                    // is passed as the last argument.
                    PermissionDialogs.confirmDownload(
                        activity,
                        activity.appContainer().downloads().prepare(second as List<*>, null),
                        third as SubscriptionErrorLambda,
                        onDone,
                        fourth as C.q_2
                    )
                }
                return Unit
            }
            8 -> {
                val error = arg as Exception?
                val callback = first as ScreenLambda
                // An error goes straight to the callback together with an empty list, and nothing
                // is submitted. Without an error, the contents are submitted with third and
                // fourth, and the callback is wrapped in a DispatchLambda of kind 7 to receive the
                // result.
                if (error != null) {
                    callback.invoke(error, emptyEntries)
                } else {
                    (second as ContentsApi).submit(third as String, fourth as Date, DispatchLambda(callback, 7))
                }
                return Unit
            }
            9 -> {
                val type = arg as ErrorType
                val callback = first as Ce.j0_2
                when (type) {
                    // ErrorType.NONE reports the noNetworking message to the callback as an
                    // Exception and starts no download. Every other type starts the download.
                    ErrorType.NONE -> {
                        val message = ErrorMessages.text(LogLevel2.WARNING, ErrorCode.noNetworking)
                        callback.invoke(Exception(message))
                    }
                    else -> {
                        val starter = second as DownloadStarter
                        val entity = third as ApiDownloadEntity
                        val progress = fourth as P0.N_2
                        // The download result goes through a SwitchLambda of kind 0, which holds
                        // both the callback and the progress value from fourth.
                        val onResult = SwitchLambda(callback, 0, progress)
                        val repository: Repository = starter.repository
                        ApiDownloadOperation(repository, entity, null, onResult).start()
                    }
                }
                return Unit
            }
            14 -> {
                val error = arg as Exception?
                val purchase = first as SubscriptionPurchase
                val subscriptions = purchase.subscriptionManager
                val activity = second as Aa.c_2
                // Subscriptions are refreshed before the outcome is checked, so the refresh runs
                // on both success and failure.
                subscriptions.refresh(activity)
                val callback = third as SwitchLambda
                if (error != null) {
                    callback.invoke(error)
                } else {
                    // On success the plan's Adjust token is tracked first. Then the purchase is
                    // finished with an empty success callback, and errors are routed to the
                    // SwitchLambda through a SubscriptionErrorLambda of kind 11.
                    Adjust.trackEvent(AdjustEvent((fourth as SubscriptionPlan).subscriptionAdjustToken))
                    purchase.finish(activity, true, EmptyCallback.INSTANCE, SubscriptionErrorLambda(callback, 11))
                }
                return Unit
            }
            15 -> {
                @Suppress("UNCHECKED_CAST")
                val next = arg as Function0<Unit>
                val subscriptions = (first as SplashSubscriptionChecker).subscriptionManager
                val resultRef = fourth as Ref.ObjectRef<*>
                // The splash step in next is wrapped, together with resultRef, in a SwitchLambda
                // of kind 9, which checkSubscription receives as its result callback. next is not
                // invoked here.
                val onResult = SwitchLambda(resultRef, 9, next)
                subscriptions.checkSubscription(second as SplashActivityV2, onResult, third as SplashResultLambda)
                return Unit
            }
            16 -> {
                // Tab indexes 0 to 3 call onSelected on the matching tab content. Any other index
                // does nothing.
                when ((arg as Number).toInt()) {
                    0 -> (first as FirstTabContent).onSelected()
                    1 -> (second as SecondTabContent).onSelected()
                    2 -> (third as ThirdTabContent).onSelected()
                    3 -> (fourth as FourthTabContent).onSelected()
                }
                return Unit
            }
            18 -> {
                val response = arg as Response
                val operation = first as ApiDownloadOperation
                // A response outside 2xx is logged, its error code is stored on the operation, and
                // the operation fails with the matching warning message. complete and the listener
                // are both skipped in that case.
                if (!response.isSuccessful) {
                    BookLogLevel.DEVELOP
                    ResponseLogger.log(response)
                    val code = ErrorCode.serverAPIOperationStatusCodeIsNot200
                    operation.errorCode = code
                    val message = ErrorMessages.text(LogLevel2.WARNING, code)
                    operation.fail(Exception(message))
                } else {
                    // The file is copied only when second is non-null and the file held in third
                    // exists. The target path comes from fourth, and an existing file there is
                    // overwritten. A null second or a missing file skips the copy, but the
                    // operation still completes.
                    if ((second as Uri?) != null) {
                        val fileRef = third as Ref.ObjectRef<*>
                        val downloaded = fileRef.element
                        if (downloaded != null && (downloaded as File).exists()) {
                            val file = fileRef.element as File?
                            if (file != null) {
                                file.copyTo(File((fourth as Uri).path.toString()), true, 8192)
                            }
                        }
                    }
                    // complete runs before the listener is told. A null listener simply skips the
                    // notification.
                    operation.complete()
                    val listener = operation.listener
                    if (listener != null) {
                        listener.onFinished(operation)
                    }
                }
                return Unit
            }
            else -> {
                val list = arg as List<*>
                val billing = first as BillingConnector
                val error = try {
                    // Only the first product details entry is used. An empty list, or a missing
                    // offer, throws IllegalArgumentException and jumps to the error path after the
                    // try.
                    if (list.isEmpty()) {
                        throw IllegalArgumentException("ProductDetails cannot be NULL or empty.")
                    }
                    val details = list[0] as X4.f_2?
                    billing.productDetails = details
                    val plan = second as SubscriptionPlan
                    // The offer whose base plan matches the requested subscription plan
                    val offer = details?.h?.firstOrNull { (it as X4.e_2).a == plan.rawValue } as X4.e_2?
                        ?: throw IllegalArgumentException("SubscriptionOfferDetails cannot be NULL.")
                    Timber.d("basePlanId : %s", offer.a)
                    billing.plan = plan
                    val paramsBuilder = io.sentry.V0_2(13, false)
                    val selected = (billing.productDetails as X4.f_2?)!!
                    paramsBuilder.b = selected
                    if (selected.a() != null) {
                        val oneTimeOfferToken = selected.a().b
                        if (oneTimeOfferToken != null) {
                            paramsBuilder.c = oneTimeOfferToken
                        }
                    }
                    val offerToken = offer.b
                    paramsBuilder.c = offerToken
                    val productDetails = paramsBuilder.b as X4.f_2?
                        ?: throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
                    // These NullPointerExceptions are not caught by the catch below. They leave
                    // invoke without running the error path.
                    if (productDetails.h != null && offerToken == null) {
                        throw NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.")
                    }
                    val paramsList = o4.f_2.N(X4.b_2(paramsBuilder))
                    val flowBuilder = H1_2('\u0000', 13)
                    flowBuilder.c = X4.o_2()
                    flowBuilder.b = ArrayList(paramsList)
                    val flowParams: B5.s = flowBuilder.x0()
                    (billing.billingClient as X4.a_2).c(third as Aa.c_2, flowParams)
                    return Unit
                } catch (e: IllegalArgumentException) {
                    e
                }

                Timber.e(error)
                (fourth as BookStoreCallback).invoke(4)
                billing.resultCallback = null
                billing.errorCallback = null
                billing.release()
                return Unit
            }
        }
    }
}
