/*
 * Decides what follows once a download list arrives: it shows an error, asks the user to confirm a
 * download, or starts the download task on the main dispatcher. The handler is used as a
 * three-argument function. Its constructor flags are passed unchanged into either
 * MarkSheetNavEvent or downloadTask.
 */
package app.lanbelix.viewflow

import app.error.ErrorReporter
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.permission3.PermissionDialogs
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// ダウンロード一覧の取得結果に応じて PDF の取得・表示を進める
internal class PdfDownloadResultHandler(
    private val activity: PDFActivity,
    private val hasLocalPdf: Boolean,
    private val isOffline: Boolean,
    private val showNotice: Boolean,
    private val allowDownload: Boolean
) : (Exception?, List<ApiDownloadEntity>, Float?) -> Unit {
    override fun invoke(e: Exception?, downloads: List<ApiDownloadEntity>, progress: Float?) {
        if (e != null) {
            activity.showError(
                ErrorReporter.levelOf(e),
                ErrorReporter.codeOf(e)
            )
            return
        }
        // Only entries flagged required pick the branch, and the progress argument is not read
        // here.
        val required = downloads.filter { it.required }
        // Required entries with no local PDF end in a notice. With a local PDF, the whole list,
        // not just the required part, goes to the confirmation dialog.
        if (required.isNotEmpty() && !hasLocalPdf) {
            activity.showError(
                LogLevel2.NOTICE,
                ErrorCode.filePDFIsNotExists
            )
        } else if (required.isNotEmpty()) {
            PermissionDialogs.askForDownload(
                activity,
                MarkSheetNavEvent(downloads, activity, activity, isOffline, showNotice, allowDownload)
            )
        } else {
            // With nothing required, the task starts at once with no dialog.
            GlobalScope.launch(Dispatchers.Main) {
                downloadTask(isOffline, activity, activity, showNotice, allowDownload)
            }
        }
    }
}
