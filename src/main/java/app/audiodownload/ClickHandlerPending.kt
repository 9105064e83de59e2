// Kinds 1 (book code entry: CodeEntryViewModel, CodeInputBinding, CodeEntryFragment) and 16 (the
// permission screen's settings redirect: jp.co.valnerio.lanbelix.ui.permission.PermissionFragment) of
// the merged ClickHandler: nothing in the tree builds these kinds and no file holds the classes they
// need. Moved here unchanged; this file stays out of the build.
package app.audiodownload

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.os.bundleOf
import app.analytics.FirebaseAnalyticsHolder
import app.bookcode.BookCodeCallbacks
import app.bookcode.CodeEntryFragment
import app.bookcode.CodeResultCallback
import app.callbacks.ActivityCallback
import app.codeinput.CodeInputBinding
import app.common.AppHelpers
import app.entercode.CodeEntryViewModel
import app.network.CodeCheckCallback
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as LogLevel
import app.requests.ApplyCodeTask
import app.results.ResultCallback
import app.ui.BaseActivity
import app.util4.DialogUtils
import jp.co.valnerio.lanbelix.domain.entity.ApiCodeRequest
import jp.co.valnerio.lanbelix.model.booktop.EnterCodeUiState
import jp.co.valnerio.lanbelix.ui.permission.PermissionFragment
import kotlin.jvm.internal.Ref
import timber.log.Timber

    // in ClickHandler.onClick, when (tag):
            1 -> run {
                val vm = source as CodeEntryViewModel
                val item = payload as CodeInputBinding
                vm.viewModel.liveData.k(EnterCodeUiState.Default)
                val callback = vm.enterCodeDelegate
                // The input is trimmed, so an input of only spaces counts as empty and takes the
                // error branch.
                val code = item.codeInput.text.toString().trim()
                val fragment = callback as CodeEntryFragment
                // The message lives in a shared Ref so CodeResultCallback and this branch see the
                // same value.
                val error = Ref.ObjectRef<String>()
                if (code.length == 0) {
                    error.element = "コード入力してください"
                    val container = fragment.codeEntry
                    if (container != null) {
                        container.showError("コード入力してください")
                    }
                } else {
                    val activity = fragment.activity
                    val baseActivity = activity as? BaseActivity
                    // If the host activity is not a BaseActivity, the tap does nothing: no
                    // progress dialog, no request.
                    if (baseActivity != null) {
                        DialogUtils.showProgress(baseActivity, "コード確認中", BookCodeCallbacks.progressCancel)
                        val repo = fragment.appViewModel().codeRepository()
                        val skuId = fragment.alcSkuId
                        val onSuccess = ActivityCallback(baseActivity, 2, fragment)
                        val onResult = CodeResultCallback(baseActivity, error, fragment, 0)
                        // The start event is logged before the request goes out, so it is recorded
                        // even when the request fails.
                        FirebaseAnalyticsHolder.instance().a(bundleOf(Pair("item_id", skuId)), "book_code_apply_check_start")
                        val uuid = repo.uuidProvider.uuid()
                        val mergedHandler = CodeCheckCallback(onResult, skuId, repo, code, onSuccess, 2)
                        val subscription = repo.api
                        val request = ApiCodeRequest(skuId, uuid, code)
                        try {
                            val repository = subscription.repository
                            val resultCallback = ResultCallback(mergedHandler, 29)
                            ApplyCodeTask(repository, request, resultCallback).execute()
                        } catch (ex: Exception) {
                            Timber.e(ex)
                            val msg = AppHelpers.buildResultEntityKey(LogLevel.WARNING, ErrorCode.serverAPIOperationGotInvalidDownloadURL)
                            mergedHandler.invoke(Exception(msg))
                        }
                    }
                }
            }
            16 -> run {
                val fragment = payload as PermissionFragment
                // The dialog may be null; the settings page still opens.
                val dialog = source as Dialog?
                if (dialog != null) {
                    dialog.dismiss()
                }
                val intent = Intent()
                // Opens this app's system details page, where the user can change its permissions.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val packageName = fragment.requireActivity().packageName
                intent.setData(Uri.fromParts("package", packageName, null))
                fragment.requireActivity().startActivity(intent)
                // Reported as not granted, since the user has only been sent to settings.
                fragment.sendPermissionResult(false)
            }
