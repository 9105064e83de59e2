/*
 * Decides from an ApiDownloadPolicy whether to download anything and which entries to include.
 * checkRequiredDownloads finishes at once when no entry is required. Otherwise showDownloadPrompt
 * reads the dark-mode state, and showDownloadConfirm either chooses a list silently or asks
 * through a choice alert, returning a result and a list. A null result or an empty list ends in
 * completion. Any other outcome passes the list to lambda1 after a short delay, and completion is
 * not called. DownloadDialogs forwards to these extensions for callers that pass the activity
 * explicitly.
 */
package app.download

import androidx.lifecycle.lifecycleScope
import app.permission3.DialogResult
import app.util.checkDarkMode
import app.util4.DialogUtils
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadPolicy
import kotlinx.coroutines.launch

/** The prompts as their callers name them: `DownloadDialogs.checkRequiredDownloads(activity, ...)`. */
object DownloadDialogs {
    /**
     * Wraps the Any?-returning lambdas into the Unit-returning ones that the extension expects.
     */
    fun checkRequiredDownloads(activity: ReviewActivity, downloadPolicy: ApiDownloadPolicy, lambda1: (List<ApiDownloadEntity>) -> Any?, completion: () -> Any?) =
        activity.checkRequiredDownloads(downloadPolicy, { lambda1(it) }, { completion() })

    fun show(activity: ReviewActivity, downloadPolicy: ApiDownloadPolicy, lambda1: (List<ApiDownloadEntity>) -> Any?, completion: () -> Any?) =
        checkRequiredDownloads(activity, downloadPolicy, lambda1, completion)

    fun showDownloadPrompt(activity: ReviewActivity, downloadPolicy: ApiDownloadPolicy, completion: (DialogResult?, List<ApiDownloadEntity>) -> Any?) =
        activity.showDownloadPrompt(downloadPolicy) { result, downloads -> completion(result, downloads) }
}

fun ReviewActivity.checkRequiredDownloads(downloadPolicy: ApiDownloadPolicy, lambda1: (downloads: List<ApiDownloadEntity>) -> Unit, completion: () -> Unit) {
    val required = downloadPolicy.downloads.filter {
        it.required
    }
    // No required entry means no prompt and no download, only completion.
    if (required.count() == 0) {
        completion()
        return
    }
    showDownloadPrompt(downloadPolicy) { result, downloads ->
        if (result == null || downloads.isEmpty()) {
            completion()
        } else {
            // Tied to the activity's lifecycleScope; if the activity is destroyed during the
            // delay, neither lambda1 nor completion runs.
            lifecycleScope.launch {
                DownloadCoroutine(downloads, lambda1)
            }
        }
    }
}

fun ReviewActivity.showDownloadPrompt(downloadPolicy: ApiDownloadPolicy, completion: (result: DialogResult?, downloads: List<ApiDownloadEntity>) -> Unit) {
    applicationContext.checkDarkMode {
        this.showDownloadConfirm(it, downloadPolicy, completion)
    }
}

fun ReviewActivity.showDownloadConfirm(isDark: Boolean, downloadPolicy: ApiDownloadPolicy, completion: (result: DialogResult?, downloads: List<ApiDownloadEntity>) -> Unit) {
    val downloads = downloadPolicy.downloads
    val targetDownload = downloadPolicy.downloads.filter { it.required }

    // The alert appears only when mustAsk is set or at least two entries are required, and the
    // notice is not NO_ASK; for example, mustAsk false with one required entry skips it.
    val showChoiceAlert = downloadPolicy.mustAsk || targetDownload.count() >= 2
    val showAlert = downloadPolicy.showNoticeMessage != ApiDownloadPolicy.NoticeMessage.NO_ASK && showChoiceAlert

    if (!showAlert) {
        // 確認ダイアログ無効化
        completion(DialogResult.BTN_1, if (downloadPolicy.ignoreOptional) { targetDownload } else { downloads })
        return
    }

    if (downloadPolicy.ignoreOptional) {
        val title = targetDownload.sumOf { it.fileSize }.formatFileSize() + getString(R.string.download_required_title)
        val message = getString(if(isDark) { R.string.download_completed_alert_wait } else { R.string.download_required_message_1 })
        val button1 = listOf(getString(R.string.download_next_time))
        val button2 = getString(R.string.reset_download)

        DialogUtils.showChoiceAlert(this, title, message, button1, button2) {
            // The required list is passed whatever the result. Coming from checkRequiredDownloads,
            // only a null result leads to completion instead of downloading.
            completion(it, targetDownload)
        }

    } else {
        val title = getString(R.string.download_required_message_2)

        // Button 1 shows the total size of every entry and button 2 that of the required ones,
        // matching the lists that BTN_1 and BTN_2 return below.
        val requiredDownload = downloadPolicy.downloads.sumOf { it.fileSize }.formatFileSize()

        val optionalDownload = targetDownload.sumOf { it.fileSize }.formatFileSize()
        // Label builders are optional in the policy; a missing one yields "-".
        val button1 = downloadPolicy.createBtn1Label?.invoke(requiredDownload) ?: "-"
        val button2 = downloadPolicy.createBtn2Label?.invoke(optionalDownload) ?: "-"
        val message =
            "${getString(R.string.download_required_message_3)}\n${getString(if (isDark) { R.string.download_completed_alert_wait } else { R.string.download_required_message_1 })}"
        val button3 = getString(R.string.reset_download)

        DialogUtils.showChoiceAlert(this, title, message, listOf(button1, button2), button3) {
            // Any result other than BTN_1 or BTN_2 maps to an empty list, which
            // checkRequiredDownloads turns into completion().
            completion(it, when(it){
                DialogResult.BTN_1->{downloads}
                DialogResult.BTN_2->{targetDownload}
                else ->{listOf()}
            })
        }
    }
}

/**
 * Divides by 1024 and shows fewer decimals as the value grows: 512 gives "0.50MB", 5000 gives
 * "4.9MB" and 20480 gives "20MB". The decimal separator follows the default locale.
 */
fun Int.formatFileSize(): String {
    if (this < 1000) {
        return "%.2f".format(this / 1024.0) + "MB"
    }
    if (this < 10000) {
        return "%.1f".format(this / 1024.0) + "MB"
    }
    return "%d".format((this / 1024.0).toInt()) + "MB"
}
