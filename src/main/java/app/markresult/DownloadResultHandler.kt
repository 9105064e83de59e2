/*
 * Handles the outcome of the bulk audio collection that the fragment starts. An error is logged
 * with the SKU id, shown on the UI thread, and then the failure callback runs. An empty result is
 * logged and fails the same way, but shows no dialog. Otherwise the downloads are wrapped in a
 * policy that always asks and ignores optional downloads. That policy goes to the
 * required-download check, with ActionHandler kind 4 as the way forward and the same failure
 * callback.
 */
package app.markresult

import app.audiodownload.ActionHandler
import app.download.DownloadDialogs
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadPolicy
import app.download.ReviewActivity
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import timber.log.Timber

// (Exception?, List<ApiDownloadEntity>, Float) -> Unit — audio download completion handler.
internal class DownloadResultHandler(
    private val fragment: MarkSheetAudioFragment,
    private val onFailed: CancelDownloadAction,
) : (Exception?, List<ApiDownloadEntity>, Float) -> Unit {
    override fun invoke(e: Exception?, downloads: List<ApiDownloadEntity>, progress: Float) {
        if (e != null) {
            // The lambda is called at once, so the message is built right here; the original error
            // stays attached as the cause.
            val ex = Exception({ "${e.message} Audio bulk download error alcSkuId: ${fragment.getViewModel().markSheetModel.alcSkuId}" }(), e)
            Timber.e(ex)
            fragment.requireActivity().runOnUiThread(ExceptionDisplayTask(fragment, e, ExceptionDisplayTask.KIND_BULK_ERROR))
            onFailed()
            return
        }
        if (downloads.isEmpty()) {
            val ex = IllegalStateException({ "Bulk audio download result is empty. alcSkuId: ${fragment.getViewModel().markSheetModel.alcSkuId}" }())
            Timber.e(ex)
            onFailed()
            return
        }

        val policy = ApiDownloadPolicy(
            ApiDownloadPolicy.NoticeMessage.ALWAYS_ASK_IGNORE_OPTIONAL_DL,
            downloads,
            null,
            null,
        )
        DownloadDialogs.checkRequiredDownloads(
            fragment.activity as ReviewActivity,
            policy,
            ActionHandler(fragment, downloads, progress, 4),
            onFailed,
        )
    }
}
