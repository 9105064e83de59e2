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
import bookinfo.BookInfoRequest
import app.lanbelix.actions.MultiLambda as PurchaseFlowCallback
import callbacks.PurchaseUpdateCallback
import callbacks.PurchasesQueryCallback
import jp.co.valnerio.lanbelix.entity.setJsonData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import dialogs.MessageDialog
import download.DownloadHost
import download.DownloadStarter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.File
import java.util.Date
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadPolicy
import jp.co.valnerio.lanbelix.domain.entity.ApiSubscriptionRequest
import jp.co.valnerio.lanbelix.domain.entity.AutoTrialEntity
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.model.gpbl.getAlcSkuId
import jp.co.valnerio.lanbelix.model.gpbl.getProductBookId
import jp.co.valnerio.lanbelix.network.request.receipt.PostReceiptRequestBody
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage
import kotlin.jvm.internal.Ref
import models.ChainedCallback
import models.ContinueCallback
import models.FileModel
import models.HandleResultJob
import app.quiz2.TrialPolicy as PurchaseManager
import models.QuizType
import app.quiz2.SubscriptionStatusCallback as SubscriptionCallback
import app.quiz2.ObmeVioManager as UploadModel
import network.ResponseCallback
import plan.PlanFragment
import plan.PlanFragmentAction
import plan.PlanItem
import purchase.PurchaseErrorCallback
import quiz.QuizScreen
import remote.RemoteClient
import shared.ConnectionType
import shared.DialogButton
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as ErrorLevel
import app.quiz.AcknowledgeFailureCallback
import store.AcknowledgeSuccessCallback
import app.quiz.SubscriptionManager as BillingModel
import store.DownloadErrorCallback
import app.quiz.RegisterReceipt as PostReceiptJob
import app.quiz.PurchaseFailureCallback
import app.quiz.PurchaseResultCallback as PurchaseSuccessCallback
import store.QueryFailureCallback
import app.quiz.CheckSubscriptionStatus as SubscriptionResponseCallback
import booktop.LoggingExceptionHandler as CoroutineCaller
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import uiaction.ActionViewModel
import uiaction.DismissAction
import uiaction.LinkAction
import uiaction.OpenAction
import uiaction.TextAction
import app.bookshelf.UiAction

// One callback class shared by many call sites; `kind` selects the behaviour.
class BookStoreCallback private constructor(
  val kind: Int,
  val primary: Any?,
  val secondary: Any?,
  val tertiary: Any?
) : kotlin.jvm.internal.Lambda<Any?>(1), (Any?) -> Any? {

  constructor(callback: PurchaseFlowCallback, model: BillingModel, activity: Activity, productBookId: String) :
    this(10, callback, activity, productBookId)

  constructor(connector: BillingConnector, onComplete: () -> Unit, onFailure: (Any?) -> Unit) :
    this(8, connector, onComplete, onFailure)

  constructor(host: DownloadHost, policy: ApiDownloadPolicy, complete: (Any?, Any?) -> Unit) :
    this(13, host, policy, complete)

  constructor(viewModel: ActionViewModel, onAction: (Any?) -> Unit, onText: (Any?) -> Unit) :
    this(22, viewModel, onAction, onText)

  constructor(model: UploadModel, callback: (Any?) -> Unit, files: List<*>) :
    this(18, model, callback, files)

  constructor(model: FileModel, fileName: String, complete: (Any?) -> Unit) :
    this(21, model, fileName, complete)

  constructor(primary: Any?, secondary: Any?, tertiary: Any?, kind: Int) :
    this(kind, primary, secondary, tertiary)

  constructor(secondary: Any?, primary: Any?, tertiary: Any?, kind: Int, swapped: Boolean) :
    this(kind, primary, secondary, tertiary)

  constructor(done: Ref.BooleanRef, onNext: (Any?) -> Unit, state: Ref.BooleanRef) :
    this(16, done, onNext, state)

  constructor(callback: (Any?) -> Unit, connector: BillingConnector, model: BillingModel) :
    this(12, callback, connector, model)

  constructor(callback: (Any?, Any?) -> Unit, first: List<*>, second: ArrayList<*>) :
    this(14, callback, first, second)

  constructor(callback: (Any?, Any?, Any?) -> Unit, client: RemoteClient, key: String) :
    this(15, callback, client, key)

  /**
   * Each kind casts the slots to fixed types. A constructor that fills a slot with a different
   * type makes that cast throw ClassCastException.
   */
  override fun invoke(_t: Any?): Any? {
    return when (kind) {
      0 -> { // book code check result
        val error = _t as Exception?
        val activity = primary as BaseActivity
        PermissionDialogs.dismissIndicator(activity)
        val code: ErrorCode? =
          if (error == null) null
          else ErrorReporter.codeOf(error)
        val message = secondary as Ref.ObjectRef<Any?>
        val screen = tertiary as BookCodeScreen
        // Both special codes store the message so the caller can read it and show it in the view.
        // Any other code, including a null error, goes to the generic alert.
        if (code == ErrorCode.failedBookCodeCheckInvalidCode) {
          message.element = "\u6709\u52b9\u306a\u30b3\u30fc\u30c9\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044"
          screen.view?.showError("\u6709\u52b9\u306a\u30b3\u30fc\u30c9\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044")
        } else if ((if (error == null) null else ErrorReporter.codeOf(error)) == ErrorCode.failedBookCodeCheckTooManyErrors) {
          message.element = "\u30b3\u30fc\u30c9\u5165\u529b\u56de\u6570\u304c\u4e0a\u9650\u8d85\u3048\u307e\u3057\u305f\u3002\u3057\u3070\u3089\u304f\u3057\u3066\u304b\u3089\u3082\u3046\u4e00\u5ea6\u304a\u8a66\u3057\u304f\u3060\u3055\u3044"
          screen.view?.showError("\u30b3\u30fc\u30c9\u5165\u529b\u56de\u6570\u304c\u4e0a\u9650\u8d85\u3048\u307e\u3057\u305f\u3002\u3057\u3070\u3089\u304f\u3057\u3066\u304b\u3089\u3082\u3046\u4e00\u5ea6\u304a\u8a66\u3057\u304f\u3060\u3055\u3044")
        } else
          DialogUtils.showError(activity, error) {}
        Unit }
      6 -> {
        val screen = primary as QuizScreen
        val store = screen.dataStore().quizRecords()
        val bookId = screen.bookId
        val folder = QuizType.QUIZ_ALL
        val score = (tertiary as Zc.o_2).c as Float?
        store.save(bookId, folder, secondary as List<*>, score)
        Unit }
      8 -> { // acknowledge each pending purchase
        val unapprovedList = _t as List<*>
        val onComplete = secondary as () -> Unit
        val connector = primary as BillingConnector
        // With nothing to acknowledge, the connection is closed here. Otherwise the acknowledge
        // callbacks share the index and repeat counters and handle completion and failure.
        if (unapprovedList.isEmpty()) {
          connector.endConnection()
          onComplete()
        } else {
          val purchaseListIndex = Ref.IntRef()
          val repeatCount = Ref.IntRef()
          for (purchaseArg in unapprovedList as List<Purchase>) {
            val onFailure = tertiary as (Any?) -> Unit
            connector.handleAck(
              purchaseArg,
              AcknowledgeSuccessCallback(purchaseListIndex, unapprovedList, repeatCount, onFailure, onComplete, connector),
              AcknowledgeFailureCallback(repeatCount, purchaseListIndex, unapprovedList, onFailure, connector),
              2
            )
          }
        }
        Unit }
      9 -> {
        val datasource = primary as BillingModel
        datasource.refreshStatus(secondary as Context)
        val receipt = datasource.getPlusReceipt()
        val cb = tertiary as SubscriptionCallback
        // An empty receipt completes with no error and no result, and no request is sent.
        when (receipt.length == 0) {
          true -> cb.invoke(null, null)
          false -> {
            val deviceId = datasource.loadLanbelixUserId.load()
            val packageName = "jp.co.valnerio.lanbelix.plus"
            val body = PostReceiptRequestBody(deviceId, packageName, false, receipt)
            val exceptionHandler = CoroutineCaller(CoroutineExceptionHandler.Key, 13)
            // The receipt post runs in its own coroutine and does not wait for or affect the
            // subscription call below.
            CoroutineScope(Dispatchers.IO.plus(exceptionHandler)).launch { PostReceiptJob(body)() }
            val apiArg = ApiSubscriptionRequest(receipt, packageName)
            val moshi = Moshi.Builder()
            val adapt = moshi.build().adapter<ApiSubscriptionRequest>(ApiSubscriptionRequest::class.java, Util.NO_ANNOTATIONS, null)
            when (adapt.toJson(apiArg)) {
              null -> {
                val msg = AppHelpers.buildResultEntityKey(ErrorLevel.WARNING,
                  ErrorCode.serverAPIOperationGotInvalidDownloadURL)
                cb.invoke(Exception(msg), null)
              }
              else -> try {
                val domain: Repository = datasource.repository
                val call = SubscriptionApiCall(domain, apiArg, SubscriptionResponseCallback(datasource, cb))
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
      10 -> {
        @Suppress("UNCHECKED_CAST") val purchases: List<Purchase>? = _t as List<Purchase>?
        val snapshotTarget: Purchase?
        if (purchases != null) {
          // The match strips every "<packageName>." from the first product id, then compares the
          // text before the next dot. For example, "pkg.B12.v1" with package "pkg" yields "B12".
          snapshotTarget = purchases.firstOrNull {
            val prefix = ResourceStrings.appContext().packageName + "."
            (it.products[0] as String).replace(prefix, "").split(".")[0] == (tertiary as String)
          }
        } else {
          snapshotTarget = null
        }
        val cb = primary as PurchaseFlowCallback
        // A null list and a list without a match are both reported as a failed purchase.
        if (snapshotTarget == null) {
          val msg = AppHelpers.buildResultEntityKey(ErrorLevel.WARNING,
            ErrorCode.bookStorePuchaseFailed)
          cb.invoke(Exception(msg))
        } else if (!snapshotTarget.isAcknowledged) {
          val callback = PurchaseSuccessCallback(cb)
          val failure = PurchaseFailureCallback(cb)
          val act = secondary as Activity
          val productId = "inapp"
          BillingModel.launchBilling(act, productId, callback, failure)
        } else {
          val msg = AppHelpers.buildResultEntityKey(ErrorLevel.NOTICE,
            ErrorCode.bookStorePuchaseAlreadyOwned)
          cb.invoke(Exception(msg))
        }
        Unit }
      11 -> { // billing response of a subscription purchase
        val responseCode = (_t as Number).toInt()
        val cb = secondary as PurchaseFlowCallback
        when (responseCode) {
          // Only USER_CANCELED and ITEM_ALREADY_OWNED are handled specially. Every other code is
          // reported as a failed purchase.
          BillingClient.BillingResponseCode.USER_CANCELED -> {
            val msg = AppHelpers.buildResultEntityKey(ErrorLevel.NOTICE,
              ErrorCode.bookStorePuchaseCanceled)
            cb.invoke(Exception(msg))
          }
          BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
            // the subscription is already owned, so query the existing purchases
            val baseguid = primary as BaseActivity
            val dc = BillingConnector(baseguid)
            val model = tertiary as BillingModel
            val opposite = PurchasesQueryCallback(cb, model, baseguid)
            val totallyRealSkuId = "subs"
            dc.queryPurchases(totallyRealSkuId, QueryFailureCallback(cb, 1), opposite, false)
          }
          else -> {
            val msg = AppHelpers.buildResultEntityKey(ErrorLevel.WARNING,
              ErrorCode.bookStorePuchaseFailed)
            cb.invoke(Exception(msg))
          }
        }
        Unit }
      12 -> { // report the book ids of acknowledged purchases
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
              // An IllegalArgumentException from productBookId is logged and that purchase is left
              // out. The others are still reported.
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
      13 -> {
        val type = _t as ConnectionType
        val ordinal = type.ordinal
        val complete = tertiary as (Any?, Any?) -> Unit
        val host = primary as DownloadHost
        val policy = secondary as ApiDownloadPolicy
        // The branches depend on where constants sit in ConnectionType, not on their names:
        // position 0 starts with true, 1 with false, 2 shows the no-network alert. Any other
        // position does nothing, and reordering the enum changes the behaviour.
        when (ordinal) {
          0 -> DownloadStarter.start(host, true, policy, complete)
          1 -> DownloadStarter.start(host, false, policy, complete)
          2 -> {
            val msg = AppHelpers.buildResultEntityKey(ErrorLevel.WARNING, ErrorCode.noNetworking)
            ErrorAlert.show(host, Exception(msg), DownloadErrorCallback(complete))
          }
        }
        Unit
      }
      14 -> {
        val btn = _t as DialogButton
        // BTN_1 selects the secondary list. Any other button selects the tertiary list.
        val purchases = if (btn == DialogButton.BTN_1) secondary as List<*> else tertiary as ArrayList<*>
        (primary as (Any?, Any?) -> Unit).invoke(btn, purchases)
        Unit
      }
      15 -> {
        val leftover = _t as Exception?
        val onResult = primary as (Any?, Any?, Any?) -> Unit
        // A pending exception is passed on and no request is made.
        if (leftover != null) {
          onResult(leftover, null, null)
        } else {
          val cb = ResponseCallback(onResult)
          (secondary as RemoteClient).request(tertiary as String, cb)
        }
        Unit
      }
      16 -> {
        val next = _t as () -> Unit
        // When the flag is already set, next runs immediately. Otherwise it is wrapped and handed
        // to secondary, which decides when to continue.
        if ((primary as Ref.BooleanRef).element) {
          next()
        } else {
          val state = tertiary as Ref.BooleanRef
          val cb = ChainedCallback(state, 3, next)
          (secondary as (Any?) -> Unit).invoke(cb)
        }
        Unit }
      17 -> {
        val date = _t as Date
        val atdialog = primary as AutoTrialEntity
        // The trial is expired only when a real expiry date lies before date. The second update
        // always runs after it.
        val isUnset = atdialog.expire == AppHelpers.getCutoffDate()
        val model = (secondary as PurchaseManager).subscriptionManager
        if (!isUnset && atdialog.expire < date) {
          model.saveAutoTrialState(isStarted = false, isEnded = false)
        }
        model.saveAutoTrialState(expire = date, shouldRequestTrialApi = false)
        (tertiary as () -> Unit).invoke()
        Unit }
      18 -> {
        val uploadarg = _t as ApiResult
        (primary as UploadModel).isSending = false
        val isErrorResult = uploadarg is ApiError
        val alc_code = uploadarg.errorCode
        val cb = secondary as (Any?) -> Unit
        // A null code counts as success. Only then are the local files deleted.
        if (alc_code == null || alc_code == ErrorCode.success) {
          @Suppress("UNCHECKED_CAST") val rollback_list = tertiary as List<Uri>
          rollback_list.forEach {
            // A Uri without a path is skipped, and a failed delete is logged without stopping the
            // remaining deletions or the callback.
            it.path?.let { path ->
              try { File(path).delete() } catch (e: Throwable) { Timber.e(e) }
            }
          }
          cb(null)
        } else {
          val msg = AppHelpers.buildResultEntityKey(ErrorLevel.NOTICE, alc_code)
          cb(Exception(msg))
        }
        Unit }
      19 -> {
        // Pairs with kind 20: it records the error, clears the looked-up entity and then
        // continues.
        val error = _t as Exception?
        (secondary as Ref.ObjectRef<Any?>).element = error
        (primary as Ref.ObjectRef<Any?>).element = null
        (tertiary as () -> Unit).invoke()
        Unit }
      20 -> {
        val next = _t as () -> Unit
        val result = secondary as Ref.ObjectRef<Any?>
        val bookinfo = result.element as BookUsageEntity?
        val usageresult = bookinfo?.alcSkuId
        // Without an alcSkuId no request is made and the chain continues at once.
        if (usageresult == null) { next() }
        else {
          val onContinue = ContinueCallback(next, 5)
          val errorRef = tertiary as Ref.ObjectRef<Any?>
          val onError = BookStoreCallback(errorRef, result, next, 19, false)
          (primary as BookInfoRequest).invoke(usageresult, onContinue, onError)
        }
        Unit }
      21 -> {
        val error = _t as Exception?
        val complete = tertiary as (Any?) -> Unit
        val model = primary as FileModel
        val fileName = secondary as String
        Ce.D_2.v(Ce.Z_2.a, He.n_2.a, null, HandleResultJob(error, model, fileName, complete, null), 2)
        Unit }
      22 -> {
        val action = _t as UiAction
        // Open and Link actions are forwarded the same way. A Text action updates the view model
        // before the callback runs. Other actions are ignored.
        when (action) {
          is DismissAction -> (primary as ActionViewModel).dismiss()
          is OpenAction -> (secondary as (Any?) -> Unit).invoke(action.value)
          is LinkAction -> (secondary as (Any?) -> Unit).invoke(action.value)
          is TextAction -> {
            val inventoryConfirmEntityList = action.value
            val reactModel = primary as ActionViewModel
            reactModel.onTextEntered(inventoryConfirmEntityList)
            (tertiary as (Any?) -> Unit).invoke(inventoryConfirmEntityList)
          }
        }
        Unit }
      27 -> {
        val fresh = _t as Boolean
        val ctx = secondary as PlanFragment
        // A false result only shows the purchase-failure dialog.
        if (!fresh) {
          val xctx = ctx.requireContext()
          val dialog = MessageDialog(xctx)
          dialog.setTitle(R.string.alert_title_failed_purchase)
          dialog.setMessage(R.string.alert_description_failed_purchase)
          dialog.cancelable = true
          dialog.show()
        } else {
          val app = ctx.appDel
          val old_store_sync = app.subscriptionService
          val selected_plan = (tertiary as PlanItem).plan
          val context = primary as BaseActivity
          val after = ChainedCallback(ctx, 17, context)
          val callback = PurchaseFlowCallback(old_store_sync, context, after, selected_plan, 14)
          val sys = old_store_sync.subscriptionManager
          val connector = BillingConnector(context)
          val updates = PurchaseUpdateCallback(sys, context, selected_plan, callback, 2)
          val response = BookStoreCallback(callback, context, sys, 11, false)
          // Both handlers are set before purchase() so that purchase responses go to them. The
          // same response object is also passed into the success and error callbacks.
          connector.onPurchasesUpdated = updates
          connector.onResponse = response
          connector.purchase(
            "jp.co.valnerio.lanbelix.plus",
            "subs",
            true,
            PurchaseFlowCallback(connector, selected_plan, context, response, 23),
            PurchaseErrorCallback(response, 9, connector)
          )
        }
        Unit }
      28 -> {
        val type = _t as ConnectionType
        val inner = secondary as Ref.ObjectRef<Any?>
        // Only NONE replaces the stored error. The alert is shown for every connection type,
        // possibly with a null or earlier error.
        when (type) {
          ConnectionType.NONE -> {
            val msg = AppHelpers.buildResultEntityKey(ErrorLevel.WARNING,
              ErrorCode.noNetworking)
            inner.element = Exception(msg)
          }
          else -> {}
        }
        val error_1 = inner.element as Exception?
        val fragment = tertiary as PlanFragment
        ErrorAlert.show(
          primary as BaseActivity,
          error_1,
          PlanFragmentAction(fragment, 0)
        )
        Unit }
      else -> {
        // Any kind not listed above updates a usage row. The sku id and the synced flag are set
        // before the JSON is written (setJsonData). This branch returns the usage instead of Unit.
        val usage = primary as DBBookUsage
        usage.alcSkuId = secondary as String
        usage.sendAPIFlag = false
        val value = (tertiary as () -> Any?).invoke()
        usage.setJsonData(value as String)
        usage
      }
    }
  }
}
