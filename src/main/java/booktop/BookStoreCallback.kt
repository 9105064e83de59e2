/*
 * Adapts many unrelated callbacks to the single (Any?) -> Any? type. Each constructor stores a
 * kind number and up to three values, and invoke picks its branch by that kind and casts the
 * stored values back to the types that constructor received. The branches cover billing
 * (acknowledging purchases, checking a subscription receipt, restoring bought books), quiz
 * downloads, usage records, auto-trial dates and upload results. The argument given to invoke is
 * the result handed back by the caller, and what it must be also depends on kind.
 */
package booktop

import app.util4.DialogUtils
import android.app.Activity
import android.content.Context
import android.net.Uri
import app.book.BaseApiTask as ApiError
import app.book.BaseApiTask as ApiResult
import app.book.SubscriptionStatusTask as SubscriptionApiCall
import app.resources.ResourceStrings
import app.common.AppHelpers
import app.error.ErrorReporter
import app.permission3.PermissionDialogs
import app.ui.BaseActivity
import ui.sort.BillingRepository as BillingConnector
import app.lanbelix.actions.MultiLambda as PurchaseFlowCallback
import jp.co.valnerio.lanbelix.entity.setJsonData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.File
import java.util.Date
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadPolicy
import jp.co.valnerio.lanbelix.domain.entity.ApiSubscriptionRequest
import jp.co.valnerio.lanbelix.domain.entity.AutoTrialEntity
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.CKRecord
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.model.gpbl.getAlcSkuId
import jp.co.valnerio.lanbelix.model.gpbl.getProductBookId
import jp.co.valnerio.lanbelix.network.request.receipt.PostReceiptRequestBody
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage
import kotlin.jvm.internal.Ref
import app.usage.UsageFetchCallback
import app.usage.UsageRepository
import app.quiz2.TrialPolicy as PurchaseManager
import app.quiz2.ListenMode as QuizType
import app.quiz2.SubscriptionStatusCallback as SubscriptionCallback
import app.quiz2.ObmeVioManager as UploadModel
import booktop.quiz.BookTopQuizFragment as QuizScreen
import app.permission3.RepositoryProvider
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import app.permission3.DialogResult as DialogButton
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as ErrorLevel
import app.quiz.SubscriptionManager as BillingModel
import app.quiz.RegisterReceipt as PostReceiptJob
import app.quiz.PurchaseFailureCallback
import app.quiz.PurchaseResultCallback as PurchaseSuccessCallback
import app.quiz.CheckSubscriptionStatus as SubscriptionResponseCallback
import booktop.LoggingExceptionHandler as CoroutineCaller
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

// One callback class shared by many call sites; `kind` selects the behaviour.
class BookStoreCallback private constructor(
  val kind: Int,
  val primary: Any?,
  val secondary: Any?,
  val tertiary: Any?
) : kotlin.jvm.internal.Lambda<Any?>(1), (Any?) -> Any? {

  /**
   * Kind 10 keeps the callback as primary, the activity as secondary and the product book id as
   * tertiary; invoke later matches purchases against that id.
   */
  constructor(callback: PurchaseFlowCallback, model: BillingModel, activity: Activity, productBookId: String) :
    this(10, callback, activity, productBookId)

  /**
   * Kind 8 keeps the connector, the success action and the failure action in that order, so all
   * purchases in one invoke share them.
   */
  constructor(connector: BillingConnector, onComplete: () -> Unit, onFailure: (Any?) -> Unit) :
    this(8, connector, onComplete, onFailure)

  /**
   * Kind 16 keeps the already-decided flag as primary, the question function as secondary and the
   * answer flag as tertiary.
   */
  constructor(done: Ref.BooleanRef, onNext: (Any?) -> Unit, state: Ref.BooleanRef) :
    this(16, done, onNext, state)

  // a constructor moved to BookStoreCallbackPending.kt

  constructor(model: UploadModel, callback: (Any?) -> Unit, files: List<*>) :
    this(18, model, callback, files)

  // a constructor moved to BookStoreCallbackPending.kt

  constructor(primary: Any?, secondary: Any?, tertiary: Any?, kind: Int) :
    this(kind, primary, secondary, tertiary)

  /**
   * The first two arguments are stored in swapped order; the Boolean only tells this overload
   * apart from the one above and its value is never read.
   */
  constructor(secondary: Any?, primary: Any?, tertiary: Any?, kind: Int, swapped: Boolean) :
    this(kind, primary, secondary, tertiary)

  // a constructor moved to BookStoreCallbackPending.kt

  constructor(callback: (Any?) -> Unit, connector: BillingConnector, model: BillingModel) :
    this(12, callback, connector, model)

  /**
   * Kind 14 keeps the callback first, then the list used for BTN_1 and the list used for every
   * other button.
   */
  constructor(callback: (Any?, Any?) -> Unit, first: List<*>, second: ArrayList<*>) :
    this(14, callback, first, second)

  /**
   * Kind 15 keeps the result callback, the usage repository and the key passed to fetchUsage.
   */
  constructor(callback: (Exception?, BookUsageEntity?, CKRecord?) -> Unit, client: UsageRepository, key: String) :
    this(15, callback, client, key)

  /**
   * Each branch casts primary, secondary, tertiary and _t to the types its constructor stored, so
   * a kind paired with other values throws ClassCastException. Every branch returns Unit except
   * the else branch, which returns the usage row.
   */
  override fun invoke(_t: Any?): Any? {
    return when (kind) {
      // kind 0: moved to BookStoreCallbackPending.kt
      6 -> {
        val screen = primary as QuizScreen
        val store = RepositoryProvider.from(screen).downloadService
        val bookId = screen.skuId
        val folder = QuizType.QUIZ_ALL
        // The score is the third item of the stored Triple and may be null; the first two items
        // are not read.
        val score = (tertiary as Triple<*, *, *>).third as Float?
        store.enqueue(bookId, folder, secondary as List<ApiDownloadEntity>, score)
        Unit }
      // _t is the list of purchases still waiting for acknowledgement. With an empty list the
      // connection closes and onComplete runs at once, with no acknowledge call made.
      8 -> { // acknowledge each pending purchase
        val unapprovedList = _t as List<*>
        val onComplete = secondary as () -> Unit
        val connector = primary as BillingConnector
        if (unapprovedList.isEmpty()) {
          connector.endConnection()
          onComplete()
        } else {
          // purchaseListIndex counts successful answers and repeatCount counts failed ones; both
          // live in Refs so the lambdas created in the loop can change them.
          val purchaseListIndex = Ref.IntRef()
          val repeatCount = Ref.IntRef()
          for (purchaseArg in unapprovedList as List<Purchase>) {
            val onFailure = tertiary as (Any?) -> Unit
            // AcknowledgeSuccessCallback and the failure callback of this loop (not in the first
            // commit), written here: every answer counts in one of the two counters; once every
            // purchase has answered, the connection closes, and onComplete runs when none failed,
            // onFailure with the acknowledge-failed warning otherwise.
            val onAnswered = {
              if (purchaseListIndex.element + repeatCount.element == unapprovedList.size) {
                // Only the answer that brings the total up to the list size reaches here. For
                // example, with 3 purchases, 2 successes and 1 failure, the third answer makes 2 +
                // 1 == 3, the connection closes and onFailure runs because repeatCount is 1.
                connector.endConnection()
                if (repeatCount.element == 0) onComplete()
                else onFailure(Exception(AppHelpers.buildResultEntityKey(ErrorLevel.WARNING, ErrorCode.bookStorePuchaseAcknowledgeFailed)))
              }
            }
            // Every purchase is passed to handleAck in turn without waiting for the earlier ones
            // to answer, so the counters may be updated in any order.
            connector.handleAck(
              purchaseArg,
              { purchaseListIndex.element++; onAnswered() },
              { _ -> repeatCount.element++; onAnswered() },
              2
            )
          }
        }
        Unit }
      9 -> {
        val datasource = primary as BillingModel
        // The status is refreshed before getPlusReceipt is read, so the receipt reflects the
        // current billing state.
        datasource.refreshStatus(secondary as Context)
        val receipt = datasource.getPlusReceipt()
        val cb = tertiary as SubscriptionCallback
        // An empty receipt means there is nothing to check; the callback gets (null, null) and no
        // request is made.
        when (receipt.length == 0) {
          true -> cb.invoke(null, null)
          false -> {
            val deviceId = datasource.loadLanbelixUserId.load()
            val packageName = "jp.co.valnerio.lanbelix.plus"
            val body = PostReceiptRequestBody(deviceId, packageName, false, receipt)
            val exceptionHandler = CoroutineCaller(CoroutineExceptionHandler.Key, 13)
            // The receipt is posted in its own coroutine on the IO dispatcher; the status check
            // below does not wait for it, and errors thrown in it go to the exception handler.
            CoroutineScope(Dispatchers.IO.plus(exceptionHandler)).launch { PostReceiptJob(body)() }
            val apiArg = ApiSubscriptionRequest(receipt, packageName)
            val moshi = Moshi.Builder()
            val adapt = moshi.build().adapter<ApiSubscriptionRequest>(ApiSubscriptionRequest::class.java, Util.NO_ANNOTATIONS, null)
            // The Moshi adapter serializes the request only so the result can be compared with
            // null; a null JSON is reported through cb as an invalid download URL warning.
            when (adapt.toJson(apiArg)) {
              null -> {
                val msg = AppHelpers.buildResultEntityKey(ErrorLevel.WARNING,
                  ErrorCode.serverAPIOperationGotInvalidDownloadURL)
                cb.invoke(Exception(msg), null)
              }
              else -> try {
                val domain: Repository = datasource.repository
                val call = SubscriptionApiCall(domain, apiArg, SubscriptionResponseCallback(datasource, cb))
                // Any exception thrown while building or running the subscription call is logged
                // and reported to cb as a JSON decode warning, so cb is still called once.
                call.execute2()
              } catch (e: Exception) {
                Timber.e(e)
                val msg = AppHelpers.buildResultEntityKey(ErrorLevel.WARNING,
                  ErrorCode.serverAPIOperationJsonDecodeError)
                cb.invoke(Exception(msg), null)
              }
            }
          }
        }
        Unit }
      // _t holds the owned purchases, or null when there are none; null is treated like a list
      // with no match.
      10 -> {
        @Suppress("UNCHECKED_CAST") val purchases: List<Purchase>? = _t as List<Purchase>?
        val snapshotTarget: Purchase?
        if (purchases != null) {
          snapshotTarget = purchases.firstOrNull {
            // The app package name plus a dot is removed and the first dot-separated part is kept.
            // For example, with package com.example.app, the product com.example.app.b42.full
            // gives b42, which is compared with the stored id.
            val prefix = ResourceStrings.appContext().packageName + "."
            (it.products[0] as String).replace(prefix, "").split(".")[0] == (tertiary as String)
          }
        } else {
          snapshotTarget = null
        }
        val cb = primary as PurchaseFlowCallback
        // No matching purchase is reported as a failed purchase, and a match that is already
        // acknowledged is reported as a notice that the book is already owned.
        if (snapshotTarget == null) {
          val msg = AppHelpers.buildResultEntityKey(ErrorLevel.WARNING,
            ErrorCode.bookStorePuchaseFailed)
          cb.invoke(Exception(msg))
        } else if (!snapshotTarget.isAcknowledged) {
          val callback = PurchaseSuccessCallback(cb)
          val failure = PurchaseFailureCallback(cb)
          val act = secondary as Activity
          // The owned purchase not yet acknowledged is acknowledged, as kind 8 does.
          val connector = BillingConnector(act)
          // A new connector is opened for this purchase; a failed connection and a failed
          // acknowledgement both end in the same failure callback.
          connector.connect({ connector.handleAck(snapshotTarget, callback, { _ -> failure() }, 2) }, { _ -> failure() })
        } else {
          val msg = AppHelpers.buildResultEntityKey(ErrorLevel.NOTICE,
            ErrorCode.bookStorePuchaseAlreadyOwned)
          cb.invoke(Exception(msg))
        }
        Unit }
      // kind 11: moved to BookStoreCallbackPending.kt
      12 -> { // report the book ids of acknowledged purchases
        // Only acknowledged purchases count; a null list gives an empty list, and the callback
        // then gets no ids.
        val purchaseList: List<Purchase>? = _t as List<Purchase>?
        val purchaseListInit: List<Purchase> =
          if (purchaseList != null) { purchaseList.filter { element -> element.isAcknowledged } }
          else { emptyList() }
        (primary as (List<String>) -> Unit).invoke(
          if (purchaseListInit.isEmpty()) {
            emptyList()
          } else {
            val scope = CoroutineCaller(CoroutineExceptionHandler.Key, 14)
            val model = tertiary as BillingModel
            // SaveRestoredPurchasesJob (not in the first commit), written here: each restored book is
            // kept as purchased; a purchase without a product id is logged by the handler above.
            CoroutineScope(Dispatchers.IO.plus(scope)).launch { purchaseListInit.forEach { model.markPurchased(it.getAlcSkuId()) } }
            val purchsplit = ArrayList<String>()
            purchaseListInit.forEach {
              // A purchase whose book id cannot be read throws IllegalArgumentException; it is
              // logged and left out of the list instead of stopping the restore.
              val productBookId = try {
                it.getProductBookId()
              } catch (e: IllegalArgumentException) {
                Timber.e(e, "BookStoreModel.restore")
                null
              }
              if (productBookId != null) {
                purchsplit += productBookId
              }
            }
            (secondary as BillingConnector).endConnection()
            purchsplit
          })
        Unit
      }
      // kind 13: moved to BookStoreCallbackPending.kt
      14 -> {
        val btn = _t as DialogButton
        // BTN_1 selects the secondary list; any other button selects the tertiary list, and the
        // button is passed along with it.
        val purchases = if (btn == DialogButton.BTN_1) secondary as List<*> else tertiary as ArrayList<*>
        (primary as (Any?, Any?) -> Unit).invoke(btn, purchases)
        Unit
      }
      15 -> {
        val leftover = _t as Exception?
        val onResult = primary as (Exception?, BookUsageEntity?, CKRecord?) -> Unit
        // An error from the earlier step is passed on with null results and no fetch is made.
        if (leftover != null) {
          onResult(leftover, null, null)
        } else {
          val cb = UsageFetchCallback(onResult)
          (secondary as UsageRepository).fetchUsage(tertiary as String, cb)
        }
        Unit
      }
      16 -> {
        val next = _t as () -> Unit
        // When the flag is already set, next runs immediately. Otherwise the user's answer is
        // asked through secondary: it is kept in state (true: download), then next runs.
        if ((primary as Ref.BooleanRef).element) {
          next()
        } else {
          val state = tertiary as Ref.BooleanRef
          // Only a Boolean true counts as yes; null or any other value stores false. next runs
          // after the answer either way.
          val cb = { answer: Any? -> state.element = answer == true; next() }
          (secondary as (Any?) -> Unit).invoke(cb)
        }
        Unit }
      17 -> {
        val date = _t as Date
        val atdialog = primary as AutoTrialEntity
        // An expire date equal to the cutoff date means no trial date is set yet.
        val isUnset = atdialog.expire == AppHelpers.getCutoffDate()
        val model = (secondary as PurchaseManager).subscriptionManager
        // A set trial that has already ended before the new date has its started and ended flags
        // cleared first. For example, an expire of March 1 with a new date of April 1 resets both
        // flags; an unset expire never does.
        if (!isUnset && atdialog.expire < date) {
          model.saveAutoTrialState(isStarted = false, isEnded = false)
        }
        // The new date is stored and the trial API request is turned off in every case, and then
        // tertiary runs.
        model.saveAutoTrialState(expire = date, shouldRequestTrialApi = false)
        (tertiary as () -> Unit).invoke()
        Unit }
      18 -> {
        val uploadarg = _t as ApiResult
        (primary as UploadModel).isSending = false
        val isErrorResult = uploadarg is ApiError
        val alc_code = uploadarg.errorCode
        val cb = secondary as (Any?) -> Unit
        // A null error code counts as success, as does ErrorCode.success.
        if (alc_code == null || alc_code == ErrorCode.success) {
          @Suppress("UNCHECKED_CAST") val rollback_list = tertiary as List<Uri>
          // On success each local file behind the stored Uris is deleted; a Uri with no path is
          // skipped and a failed delete is only logged, so cb(null) is still reached. On failure
          // the files are kept.
          rollback_list.forEach {
            it.path?.let { path ->
              try { File(path).delete() } catch (e: Throwable) { Timber.e(e) }
            }
          }
          cb(null)
        } else {
          // The upload error code becomes a notice-level message for the callback.
          val msg = AppHelpers.buildResultEntityKey(ErrorLevel.NOTICE, alc_code)
          cb(Exception(msg))
        }
        Unit }
      19 -> {
        // The error, or null, is stored in secondary and primary is cleared before tertiary runs,
        // so tertiary sees both values already updated.
        val error = _t as Exception?
        (secondary as Ref.ObjectRef<Any?>).element = error
        (primary as Ref.ObjectRef<Any?>).element = null
        (tertiary as () -> Unit).invoke()
        Unit }
      // kind 20: moved to BookStoreCallbackPending.kt
      // kind 21: moved to BookStoreCallbackPending.kt
      // kind 22: moved to BookStoreCallbackPending.kt
      // kind 27: moved to BookStoreCallbackPending.kt
      // kind 28: moved to BookStoreCallbackPending.kt
      else -> {
        // Any kind not listed above updates a usage row. The sku id and the synced flag are set
        // before the JSON is written (setJsonData). This branch returns the usage instead of Unit.
        val usage = primary as DBBookUsage
        usage.alcSkuId = secondary as String
        usage.sendAPIFlag = false
        // tertiary must return a String; any other value makes the cast below throw after the sku
        // id and flag have already been changed.
        val value = (tertiary as () -> Any?).invoke()
        usage.setJsonData(value as String)
        usage
      }
    }
  }
}
