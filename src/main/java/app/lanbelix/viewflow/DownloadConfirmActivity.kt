/*
 * Asks which files of a download policy to fetch and runs a download queue for them.
 * confirmDownload counts the policy's required entries. With none, it calls onAllowed at once.
 * Otherwise it waits for PermissionDialogs.askForDownload to hand back a manualRetry flag, and
 * showDownloadConfirm then either passes a list straight on or shows a choice dialog. The dialog's
 * result goes through retryDl, which drops a cancel and forwards the chosen list to callback.
 * startDownloading is the separate step that holds the "downloading" indicator state while the
 * download service's queue runs. formatSize turns summed file sizes into the text shown in titles
 * and button labels.
 */
package app.lanbelix.viewflow

import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadPolicy
import app.permission3.DialogResult
import app.permission3.PermissionDialogs
import app.permission3.showIndicator
import app.permission3.withIndicatorState
import jp.co.valnerio.lanbelix.common.MyApplication
import app.util4.DialogUtils

abstract class DownloadConfirmActivity : ContextActivityBase() {

    /**
     * ダウンロードを実行
     */
    fun startDownloading(dlTargets: List<ApiDownloadEntity>, onError: (Exception) -> Any?, onCancel: (() -> Any?), onDone: (() -> Any?)) {
        // With the indicator
        // taken, the targets' queue runs under it (its DownloadActions.start is showIndicator's call form:
        // a failure goes to onError, the finished queue to onDone, a cancelled one to onCancel); otherwise
        // the user is told to wait and onCancel runs.
        withIndicatorState("downloading") { granted ->
            if (!granted) {
                DialogUtils.showAlert(
                    this,
                    "\u30d0\u30c3\u30af\u30b0\u30e9\u30f3\u30c9\u51e6\u7406\u4e2d\u306f\u3001\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9\u306f\u3067\u304d\u307e\u305b\u3093\u3002",
                    "\u30d0\u30c3\u30af\u30b0\u30e9\u30f3\u30c9\u51e6\u7406\u306e\u5b8c\u4e86\u3092\u304a\u5f85\u3061\u304f\u3060\u3055\u3044\u3002",
                    "OK",
                    { }
                )
                // onCancel is called as soon as showAlert returns; the alert's own button handler
                // is empty and does not wait for OK.
                onCancel()
            } else {
                // The application object is cast to MyApplication, so an app whose Application is
                // another class throws ClassCastException here.
                val queue = (application as MyApplication).downloadService.createQueue(dlTargets, null)
                showIndicator(queue, { onError(it) }, { onDone() }, { onCancel() })
            }
        }
    }

    /**
     * DL時の通知ダイアログ表示パターン
     */
    fun confirmDownload(policy: ApiDownloadPolicy, callback: (List<ApiDownloadEntity>) -> Any?, onAllowed: () -> Any?) {

        val dlOptions = policy.downloads
        val requiredDlFiles = dlOptions.filter { it.required }
        // With no required entries, the policy counts as allowed and neither the dialog nor
        // callback runs.
        if (requiredDlFiles.isEmpty()) {
            onAllowed()
            return
        }

        // A cancelled dialog downloads nothing; otherwise the list it chose goes to callback, which starts
        // its download (its callers' download steps call startDownloading with their own handlers).
        val retryDl : ((DialogResult, List<ApiDownloadEntity>) -> Unit) = { result, dlTargets ->
            if (result != DialogResult.CANCEL) callback(dlTargets)
        }
        // The manualRetry flag only picks between the retry message strings and the first-time
        // ones.
        PermissionDialogs.askForDownload(applicationContext) { manualRetry ->
            showDownloadConfirm(this, manualRetry, policy, retryDl)
        }

    }

    init {
        addOnContextAvailableListener {
        }
    }

    companion object {
        @JvmStatic
        fun showDownloadConfirm(
            `activity`: DownloadConfirmActivity,
            manualRetry: Boolean,
            policy: ApiDownloadPolicy,
            callback: ((DialogResult, List<ApiDownloadEntity>) -> Unit)
        ) {
            val dlOptions = policy.downloads
            val requiredDlFiles = dlOptions.filter { it.required }

            // A dialog appears only when the notice setting is not NO_ASK and either mustAsk is
            // set or at least two files are required; for example, mustAsk false with one required
            // file skips the dialog even under ALWAYS_ASK_BULK_DL.
            val optionButtonShown = policy.mustAsk || requiredDlFiles.size >= 2
            val shouldShow = (policy.showNoticeMessage != ApiDownloadPolicy.NoticeMessage.NO_ASK) && optionButtonShown

            // Skipping the dialog reports BTN_1, which retryDl treats as accepted. The list is the
            // required files alone when ignoreOptional is set, and every entry otherwise.
            if (!shouldShow) {
                // ダイアログを出さずにダウンロード対象をそのまま渡す
                callback(
                    DialogResult.BTN_1,
                    if (policy.ignoreOptional) requiredDlFiles else dlOptions
                )
                return
            }

            // With optional files ignored, there is one accept button, and whatever result comes
            // back, the list passed on is the required files.
            if (policy.ignoreOptional) {
                val allRequiredSize = requiredDlFiles.sumBy { item -> item.fileSize }
                val s1 = formatSize(allRequiredSize) + `activity`.getString(R.string.re_download_option_text)
                val s2 = `activity`.getString(if (manualRetry) R.string.re_download_message else R.string.download_message)
                DialogUtils.showChoiceAlert(
                    `activity`,
                    s1,
                    s2,
                    listOf(`activity`.getString(R.string.re_download_ok_button)),
                    `activity`.getString(R.string.download_cancel_button)
                ) { idx: DialogResult ->
                    callback(idx, requiredDlFiles)
                }
            } else {
                val allDlSize = dlOptions.sumBy { item -> item.fileSize }
                // Labels come from the policy's optional builders, fed the formatted total, and
                // are a dash when a builder is missing. Button 1 shows the size of every entry,
                // button 2 that of the required ones.
                val allRequiredLabel = policy.createBtn1Label?.invoke(formatSize(allDlSize)) ?: "-"
                val allRequiredSize = requiredDlFiles.sumBy { item -> item.fileSize }
                val textRequiredLabel = policy.createBtn2Label?.invoke(formatSize(allRequiredSize)) ?: "-"

                // Bulk mode offers only the everything button. BTN_1 passes all entries, and any
                // other result, cancel included, passes the required ones, which retryDl then
                // drops on CANCEL.
                if (policy.showNoticeMessage == ApiDownloadPolicy.NoticeMessage.ALWAYS_ASK_BULK_DL) {
                    val s1 = `activity`.getString(R.string.download_confirm_title_bulk)
                    val s2 = `activity`.getString(if (manualRetry) R.string.download_option_message_bulk_re else R.string.download_option_message_bulk)
                    DialogUtils.showChoiceAlert(
                        `activity`,
                        s1,
                        s2,
                        listOf(allRequiredLabel),
                        `activity`.getString(R.string.download_cancel_button)
                    ) { idx: DialogResult ->
                        callback(
                            idx,
                            if (idx == DialogResult.BTN_1) dlOptions else requiredDlFiles
                        )
                    }
                } else {
                    val s1 = `activity`.getString(R.string.download_confirm_title)
                    val s2 = `activity`.getString(R.string.download_may_need_message) +
                        "\n" +
                        `activity`.getString(if (manualRetry) R.string.re_download_message else R.string.download_message)
                    // Two buttons here: BTN_1 fetches every entry and the second button fetches
                    // only the required ones.
                    DialogUtils.showChoiceAlert(
                        `activity`, s1, s2,
                        listOf(allRequiredLabel, textRequiredLabel),
                        `activity`.getString(R.string.download_cancel_button)
                    ) { idx: DialogResult ->
                        callback(
                            idx,
                            if (idx == DialogResult.BTN_1) dlOptions else requiredDlFiles
                        )
                    }
                }
            }
        }
        /**
         * サイズをMB表記の文字列にする
         */
        @JvmStatic
        fun formatSize(size: Int) : String {
            // The size is divided by 1024 and shown with fewer decimals as it grows: 512 gives
            // 0.50MB and 5000 gives 4.9MB. 20000 gives 19MB, because toInt truncates 19.53 rather
            // than rounding it.
            return when {
                size < 1000 -> "%.2f".format(size / 1024.0) + "MB"
                size < 10000 -> "%.1f".format(size / 1024.0) + "MB"
                else -> "%d".format((size/1024.0).toInt()) + "MB"
            }
        }
    }
}
