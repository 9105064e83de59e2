package app.lanbelix.viewflow

import app.permission3.DialogResult
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadPolicy
import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The PDF reader's answer to the download question (PdfDownloadResultHandler, required files with a
 * local PDF): the download confirmation is shown for [downloads] (asked when [showNotice] is set),
 * the chosen files are downloaded, and then [downloadTask] goes on with the book.
 */
class MarkSheetNavEvent(
    private val downloads: List<ApiDownloadEntity>,
    private val confirmActivity: DownloadConfirmActivity,
    private val activity: PDFActivity,
    private val isOffline: Boolean,
    private val showNotice: Boolean,
    private val allowDownload: Boolean
) : (Boolean) -> Unit {
    override fun invoke(manualRetry: Boolean) {
        val notice = if (showNotice) ApiDownloadPolicy.NoticeMessage.ALWAYS_ASK_IGNORE_OPTIONAL_DL else ApiDownloadPolicy.NoticeMessage.NO_ASK
        val policy = ApiDownloadPolicy(notice, downloads, null, null)
        DownloadConfirmActivity.showDownloadConfirm(confirmActivity, manualRetry, policy) { result, targets ->
            // A cancelled dialog downloads nothing, and the book goes on with the files it has.
            if (result == DialogResult.CANCEL) GlobalScope.launch(Dispatchers.Main) {
                downloadTask(isOffline, confirmActivity, activity, showNotice, allowDownload)
            } else confirmActivity.startDownloading(targets, { }, { }) {
                GlobalScope.launch(Dispatchers.Main) {
                    downloadTask(isOffline, confirmActivity, activity, showNotice, allowDownload)
                }
            }
        }
    }
}

/**
 * Goes on with the book once nothing is left to download (PdfDownloadResultHandler): the PDF file
 * is opened in the reader.
 */
internal suspend fun downloadTask(
    isOffline: Boolean,
    confirmActivity: DownloadConfirmActivity,
    activity: PDFActivity,
    showNotice: Boolean,
    allowDownload: Boolean
) {
    activity.loadPdfFile()
}
