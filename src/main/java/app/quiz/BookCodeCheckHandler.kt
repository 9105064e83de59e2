/*
 * Bundles several unrelated one-argument callbacks into one function class. Each callback takes
 * its captured values from five untyped slots chosen by caseId and casts them only when invoked.
 * The secondary constructors fix the caseId and often store their parameters in a different slot
 * order, matching the casts in the branch they feed. The branches cover counting failed purchase
 * acknowledgements, turning a download result into an S3 download, completing a book code check,
 * chaining a book info download, listing SKUs after a stored date, dispatching bookshelf UI
 * actions, passing ordered entry batches and gating a download queue on a boolean. Any caseId
 * without its own branch falls into the last one, and every branch returns Unit.
 */
package app.quiz

import Q0.R0
import Q0.i0_2
import Y.q0_2
import android.content.Context
import android.os.Bundle
import app.analytics.AnalyticsLogger
import com.android.billingclient.api.BillingClient as BillingConnection
import app.book.DownloadResult
import app.book.S3DownloadTask
import app.lanbelix.actions.DownloadActions
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as ErrorLevel
import app.lanbelix.viewflow.DownloadConfirmActivity
import app.bookshelf.AddFavoriteAction
import app.bookshelf.NavigateToBookTopAction
import app.bookshelf.RemoveFavoriteAction
import app.bookshelf.SkuActionViewModel
import app.bookshelf.UiAction
import app.bookshelf.UiActionRefresh
import app.bookshelf.model.BookshelfItem
import app.callbacks.RefStepLambda
import app.common.AppHelpers
import app.util4.DialogUtils
import app.lambdas.CallbackLambda
import app.lambdas.TransactionLambda
import app.model.BookKind
import app.model.BookKind as DownloadKind
import app.profile.ui.ContentTypeLambda
import app.quiz2.BookCodeViewModel
import app.quiz2.FlagStepLambda
import app.quiz2.StoreViewModel
import app.search.PageSelectionViewModel
import app.store.CodeHistoryStore
import app.util.ErrorChecks
import app.walkthrough.ItemsIndexedContent
import java.time.Instant
import java.util.Date
import jp.co.valnerio.lanbelix.domain.entity.S3DownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.convertAlcSkuId
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import kotlin.jvm.internal.Ref

/**
 * One-argument callbacks sharing one class; [caseId] selects which one runs
 * and what the captured values hold.
 */
class BookCodeCheckHandler(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val caseId: Int
) : (Any?) -> Any {

    /**
     * Fixes caseId 3 and keeps the parameter order, so first is the loader and fifth is the loaded
     * flag that branch 3 passes to FlagStepLambda.
     */
    constructor(
        loader: DownloadManager,
        context: Context,
        skuId: String,
        onError: (Exception) -> Unit,
        loaded: Ref.BooleanRef
    ) : this(loader, context, skuId, onError, loaded, 3)

    /**
     * Fixes caseId 12 and reorders the slots: the consumed count goes into first, the found flag
     * into second and the entries into third, as branch 12 casts them.
     */
    constructor(
        found: Ref.BooleanRef,
        entries: ArrayList<*>,
        consumedCount: Ref.IntRef,
        navigator: v3.z_2,
        arguments: Bundle
    ) : this(consumedCount, found, entries, navigator, arguments, 12)

    /**
     * Fixes caseId 0 with failedCount in first and processedCount in second; branch 0 increments
     * both on each call.
     */
    constructor(
        failedCount: Ref.IntRef,
        processedCount: Ref.IntRef,
        purchases: List<*>,
        onError: (Exception) -> Unit,
        connection: BillingConnection
    ) : this(failedCount, processedCount, purchases, onError, connection, 0)

    /**
     * Fixes caseId 1 and moves target to first, onSuccess to second, context to third and onError
     * to fourth, which is where branch 1 reads them.
     */
    constructor(
        onError: (Exception) -> Unit,
        target: DownloadKind,
        onSuccess: () -> Unit,
        context: Context,
        loader: DownloadManager
    ) : this(target, onSuccess, context, onError, loader, 1)

    /**
     * Fixes caseId 13, which has no branch of its own and so reaches the else branch; onResult
     * lands in second and onCancel in fourth, where that branch reads them.
     */
    constructor(
        activity: DownloadConfirmActivity,
        onCancel: () -> Unit,
        items: List<*>,
        onResult: (Any?) -> Unit,
        onDone: () -> Unit
    ) : this(activity, onResult, items, onCancel, onDone, 13)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any {
        // No branch checks its slot types, so an instance whose slots do not match its caseId only
        // fails, with ClassCastException, when it is invoked.
        return when (caseId) {
            0 -> {
                (first as Ref.IntRef).element++
                val processedCount = second as Ref.IntRef
                processedCount.element++
                if (processedCount.element == (third as List<*>).size) {
                    val message = AppHelpers.buildResultEntityKey(ErrorLevel.WARNING, ErrorCode.bookStorePuchaseAcknowledgeFailed)
                    (fourth as (Exception) -> Unit).invoke(Exception(message))
                }
                (fifth as BillingConnection).endConnection()
                Unit
            }
            1 -> {
                val result = o as DownloadResult
                val onError = fourth as (Exception) -> Unit
                // A non-null errorCode means the download failed: it becomes a WARNING result key
                // sent to onError, and no S3 download starts.
                if (result.errorCode != null) {
                    val message = AppHelpers.buildResultEntityKey(ErrorLevel.WARNING, result.errorCode!!)
                    onError(Exception(message))
                } else {
                    val onSuccess = second as () -> Unit
                    // The entity is built from the context and target with the flag true, and the
                    // S3 task routes its outcome to onSuccess or onError through CallbackLambda.
                    val entity = S3DownloadEntity(third as Context, first as DownloadKind, true)
                    val repository = (fifth as DownloadManager).repository
                    S3DownloadTask(repository, entity, CallbackLambda(onSuccess, onError)).start()
                }
                Unit
            }
            2 -> {
                val error = o as Exception?
                val viewModel = third as BookCodeViewModel
                val onError = first as (Exception) -> Unit
                val skuId = second as String
                // An ignorable error is treated like no error, so the code is still registered;
                // only other errors stop the flow and log the failure event.
                if (error != null && !ErrorChecks.isIgnorable(error)) {
                    onError(error)
                    AnalyticsLogger.getInstance().log(mapOf("item_id" to skuId), "book_code_apply_check_failed")
                } else {
                    val repository = viewModel.codeRepository
                    // Everything up to the success log sits inside the try, so a failure in
                    // register, in the dictionary write or in the fifth callback itself reaches
                    // onError as failedBookCodeCheckSucceedingProcess instead of being thrown.
                    try {
                        repository.register(skuId)
                        val code = fourth as String
                        val historyStore = repository.historyStore as CodeHistoryStore
                        // Remember which code unlocked this SKU
                        val keys = RepositoryKvStore.DataKeys.CodeHistory
                        val kvStore = historyStore.kvStore
                        // Reads the whole dictionary, or an empty map if none is stored, adds one
                        // entry and writes it all back; a later code for the same converted SKU id
                        // replaces the earlier one.
                        val dictionary = kvStore.getDictionary(keys, LinkedHashMap<String, String>())
                        dictionary[convertAlcSkuId(skuId, true)] = code
                        kvStore.setDictionary(dictionary, keys)
                        (fifth as () -> Unit).invoke()
                        AnalyticsLogger.getInstance().log(mapOf("item_id" to skuId), "book_code_apply_check_succeeded")
                    } catch (e: Exception) {
                        val message = AppHelpers.buildResultEntityKey(ErrorLevel.WARNING, ErrorCode.failedBookCodeCheckSucceedingProcess)
                        onError(Exception(message))
                    }
                }
                Unit
            }
            3 -> {
                val next = o as () -> Unit
                // The loaded flag and next go into FlagStepLambda, which is the success step; the
                // download's extra callback is a no-op.
                val onLoaded = FlagStepLambda(fifth as Ref.BooleanRef, next, 1)
                (first as DownloadManager).ensureDownloaded(
                    second as Context,
                    third as String,
                    BookKind.BOOK_INFO_VER,
                    onLoaded,
                    fourth as (Exception) -> Unit,
                    { },
                    false
                )
                Unit
            }
            4 -> {
                val next = o as () -> Unit
                val viewModel = first as StoreViewModel
                val repository = viewModel.skuDateRepository
                val skuId = second as String
                val testEnvironment = AppHelpers.isTestEnvironment()
                // Start from the stored date for this SKU, or the default date
                val stored = repository.dateStore.load(testEnvironment)[skuId]
                var date: Date? = null
                if (stored != null) {
                    date = Date.from(Instant.ofEpochMilli(stored.toLong()))
                }
                // Date.from does not return null, so this fallback only runs when nothing was
                // stored for the SKU.
                if (date == null) {
                    date = AppHelpers.defaultDate()
                }
                (third as Ref.ObjectRef<Any?>).element = viewModel.skuDateRepository.listAfter(skuId, date)
                val callback = RefStepLambda(fourth as Ref.ObjectRef<*>, fifth as Ref.ObjectRef<*>, next, 7)
                val store = viewModel.container.purchaseStore()
                store.execute(TransactionLambda(callback, store, skuId, date, 8))
                Unit
            }
            5 -> {
                val action = o as UiAction
                // Any action other than these four is ignored.
                if (action is UiActionRefresh) {
                    (first as SkuActionViewModel).refresh()
                } else if (action is NavigateToBookTopAction) {
                    // first throws NoSuchElementException when no shelf item has the action's SKU
                    // id.
                    val item = (third as c0.V<List<BookshelfItem>>).value.first { it.skuId == action.skuId }
                    (second as (String, BookshelfItem) -> Unit).invoke(action.skuId, item)
                } else if (action is AddFavoriteAction) {
                    (fourth as (String) -> Unit).invoke(action.skuId)
                } else if (action is RemoveFavoriteAction) {
                    (fifth as (String) -> Unit).invoke(action.skuId)
                }
                Unit
            }
            12 -> {
                // Pass on the entries collected up to this one together with it
                val entry = o as v3.j_2
                (second as Ref.BooleanRef).element = true
                val entries = third as ArrayList<Any?>
                val indexOf = entries.indexOf(entry)
                val passed: List<Any?>
                // Example: with entries [a,b,c,d] and consumed 0, entry c (index 2) passes [a,b,c]
                // and sets consumed to 3, and then d passes [d]. Entries must arrive at or after
                // the consumed position, because a lower index makes subList throw. The passed
                // list is a view backed by entries.
                if (indexOf != -1) {
                    val consumedCount = first as Ref.IntRef
                    val end = indexOf + 1
                    passed = entries.subList(consumedCount.element, end)
                    consumedCount.element = end
                } else {
                    // An entry that is not in the list passes an empty list and leaves the
                    // consumed count unchanged.
                    passed = emptyList()
                }
                (fourth as v3.z_2).a(entry.b, fifth as Bundle, entry, passed)
                Unit
            }
            else -> {
                val granted = o as Boolean
                val onCancel = fourth as () -> Unit
                val activity = first as DownloadConfirmActivity
                // When the value is false, the alert's button handler is empty and onCancel runs
                // right away, without waiting for the alert to close.
                if (!granted) {
                    DialogUtils.showAlert(
                        activity,
                        "\u30d0\u30c3\u30af\u30b0\u30e9\u30f3\u30c9\u51e6\u7406\u4e2d\u306f\u3001\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9\u306f\u3067\u304d\u307e\u305b\u3093\u3002",
                        "\u30d0\u30c3\u30af\u30b0\u30e9\u30f3\u30c9\u51e6\u7406\u306e\u5b8c\u4e86\u3092\u304a\u5f85\u3061\u304f\u3060\u3055\u3044\u3002",
                        "OK",
                        { }
                    )
                    onCancel()
                } else {
                    // The queue is built from the entity list in the third slot with a null second
                    // argument, then started together with the result, cancel and done callbacks.
                    DownloadActions.start(
                        activity,
                        activity.appContainer().downloadService().createQueue(third as List<ApiDownloadEntity>, null),
                        second as (Any?) -> Unit,
                        onCancel,
                        fifth as () -> Unit
                    )
                }
                Unit
            }
        }
    }
}
