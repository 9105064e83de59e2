// Kinds and constructors of BookStoreCallback (booktop/BookStoreCallback.kt) that nothing in the tree constructs and
// that need classes no file holds; moved here unchanged. This file stays out of the build.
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
import app.quiz2.ListenMode as QuizType
import app.quiz2.SubscriptionStatusCallback as SubscriptionCallback
import app.quiz2.ObmeVioManager as UploadModel
import network.ResponseCallback
import plan.PlanFragment
import plan.PlanFragmentAction
import plan.PlanItem
import purchase.PurchaseErrorCallback
import booktop.quiz.BookTopQuizFragment as QuizScreen
import app.permission3.RepositoryProvider
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import remote.RemoteClient
import shared.ConnectionType
import app.permission3.DialogResult as DialogButton
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as ErrorLevel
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

// constructors
  constructor(host: DownloadHost, policy: ApiDownloadPolicy, complete: (Any?, Any?) -> Unit) :
    this(13, host, policy, complete)

  /**
   * Builds kind 22 with the view model in primary, onAction in secondary and onText in tertiary,
   * the slots the kind-22 branch casts them back from.
   */
  constructor(viewModel: ActionViewModel, onAction: (Any?) -> Unit, onText: (Any?) -> Unit) :
    this(22, viewModel, onAction, onText)

  /**
   * Builds kind 21 with the model, the file name and the completion in primary, secondary and
   * tertiary, where the kind-21 branch reads them.
   */
  constructor(model: FileModel, fileName: String, complete: (Any?) -> Unit) :
    this(21, model, fileName, complete)


// branches of invoke(_t)
      0 -> { // book code check result
        // The argument may be null, which yields no error code, so neither known-code branch
        // matches and DialogUtils.showError is given the null error.
        val error = _t as Exception?
        val activity = primary as BaseActivity
        // The indicator is dismissed before any outcome is shown, on every path.
        PermissionDialogs.dismissIndicator(activity)
        val code: ErrorCode? =
          if (error == null) null
          else ErrorReporter.codeOf(error)
        // For the two known codes, the same text is written to the shared ref and shown on the
        // screen's view, so whoever reads the ref afterwards sees the text that was shown; when
        // the screen has no view, only the ref changes. Any other code falls through to the
        // generic error dialog with an empty completion.
        val message = secondary as Ref.ObjectRef<Any?>
        val screen = tertiary as BookCodeScreen
        if (code == ErrorCode.failedBookCodeCheckInvalidCode) {
          message.element = "\u6709\u52b9\u306a\u30b3\u30fc\u30c9\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044"
          screen.view?.showError("\u6709\u52b9\u306a\u30b3\u30fc\u30c9\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044")
        } else if ((if (error == null) null else ErrorReporter.codeOf(error)) == ErrorCode.failedBookCodeCheckTooManyErrors) {
          message.element = "\u30b3\u30fc\u30c9\u5165\u529b\u56de\u6570\u304c\u4e0a\u9650\u8d85\u3048\u307e\u3057\u305f\u3002\u3057\u3070\u3089\u304f\u3057\u3066\u304b\u3089\u3082\u3046\u4e00\u5ea6\u304a\u8a66\u3057\u304f\u3060\u3055\u3044"
          screen.view?.showError("\u30b3\u30fc\u30c9\u5165\u529b\u56de\u6570\u304c\u4e0a\u9650\u8d85\u3048\u307e\u3057\u305f\u3002\u3057\u3070\u3089\u304f\u3057\u3066\u304b\u3089\u3082\u3046\u4e00\u5ea6\u304a\u8a66\u3057\u304f\u3060\u3055\u3044")
        } else
          DialogUtils.showError(activity, error) {}
        Unit }
      11 -> { // billing response of a subscription purchase
        // The response code arrives boxed and is unboxed through Number. Cancellation becomes an
        // Exception keyed at NOTICE level, and every code other than the two named ones becomes an
        // Exception keyed at WARNING level; both go to the purchase-flow callback held in
        // secondary.
        val responseCode = (_t as Number).toInt()
        val cb = secondary as PurchaseFlowCallback
        when (responseCode) {
          BillingClient.BillingResponseCode.USER_CANCELED -> {
            val msg = AppHelpers.buildResultEntityKey(ErrorLevel.NOTICE,
              ErrorCode.bookStorePuchaseCanceled)
            cb.invoke(Exception(msg))
          }
          BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
            // the subscription is already owned, so query the existing purchases
            val baseguid = primary as BaseActivity
            // An owned item is not reported as a failure here. A new BillingConnector on the
            // activity queries the existing purchases: PurchasesQueryCallback receives them along
            // with the same callback and model, and QueryFailureCallback(cb, 1) routes a failed
            // query to that same callback.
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
      13 -> {
        val type = _t as ConnectionType
        val ordinal = type.ordinal
        val complete = tertiary as (Any?, Any?) -> Unit
        val host = primary as DownloadHost
        val policy = secondary as ApiDownloadPolicy
        // The type is matched by ordinal, not by name, so reordering ConnectionType changes the
        // outcome. Ordinal 0 starts the download with true and 1 with false; 2 shows the
        // no-network error with DownloadErrorCallback wrapping complete; any other ordinal does
        // nothing and leaves complete uncalled.
        when (ordinal) {
          0 -> DownloadStarter.start(host, true, policy, complete)
          1 -> DownloadStarter.start(host, false, policy, complete)
          2 -> {
            val msg = AppHelpers.buildResultEntityKey(ErrorLevel.WARNING, ErrorCode.noNetworking)
            DialogUtils.showError(host, Exception(msg), DownloadErrorCallback(complete))
          }
        }
        Unit
      }
      20 -> {
        val next = _t as () -> Unit
        val result = secondary as Ref.ObjectRef<Any?>
        val bookinfo = result.element as BookUsageEntity?
        val usageresult = bookinfo?.alcSkuId
        // A null entity, or one without a SKU id, lets next run at once; otherwise next is reached
        // only through the callbacks passed to the book info request.
        if (usageresult == null) { next() }
        else {
          // The error callback is built from the same refs and next, so the kind-19 branch it
          // belongs to sees the entity and the error slot this branch saw.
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
        // This branch does no work of its own. The error, which may be null, the model, the name
        // and complete are packed into a HandleResultJob and handed to Ce.D_2.v together with
        // Ce.Z_2.a and He.n_2.a.
        Ce.D_2.v(Ce.Z_2.a, He.n_2.a, null, HandleResultJob(error, model, fileName, complete, null), 2)
        Unit }
      22 -> {
        val action = _t as UiAction
        // Open and link both hand their value to onAction. Text goes to the view model before
        // onText, so the view model already holds it when the callback runs; a UiAction of any
        // other type matches no case and is ignored.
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
        // A false result shows a cancelable failure dialog and starts no purchase.
        if (!fresh) {
          val xctx = ctx.requireContext()
          val dialog = MessageDialog(xctx)
          dialog.setTitle(R.string.alert_title_failed_purchase)
          dialog.setMessage(R.string.alert_description_failed_purchase)
          dialog.cancelable = true
          dialog.show()
        } else {
          // The subscription service comes from the fragment's app delegate, and its
          // subscriptionManager is shared by the update callback and the kind-11 response handler
          // built below.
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
          // Both handlers are set on the connector before purchase is called, so they are in place
          // before the flow starts. The same kind-11 response object is also given to the
          // PurchaseErrorCallback.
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
        // Only ConnectionType.NONE overwrites the shared ref, with a WARNING-level no-network
        // exception; for any other type, whatever the ref already held is shown. Dismissing the
        // dialog goes to PlanFragmentAction(fragment, 0).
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
        DialogUtils.showError(
          primary as BaseActivity,
          error_1,
          PlanFragmentAction(fragment, 0)
        )
        Unit }
