package app.markresult

import android.content.Context
import java.util.concurrent.atomic.AtomicInteger
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import app.util4.DialogUtils
import app.permission3.ResultFactory
import timber.log.Timber

/** Audio-download completion callback used by [ListeningFragment]. Takes (error?, downloads, progress). */
internal class AudioDownloadCallback(
    private val owner: app.markresult.ListeningFragment,
    private val autoPlay: Boolean,
) : Function3<Exception?, List<*>, Float, Unit> {
    /**
     * On error, playback is skipped entirely: the wrapped exception carries the alcSkuId for the
     * log, and the alert is posted to the UI thread.
     */
    override fun invoke(error: Exception?, downloads: List<*>, progress: Float) {
        val activity = owner.activity
        if (error != null) {
            val downloadError = Exception(
                String.format(
                    "%s_ Audio download error alcSkuId: %s",
                    error.message, owner.getViewModel().markSheetModel.alcSkuId
                ),
                error
            )
            Timber.e(downloadError)
            owner.requireActivity().runOnUiThread { DialogUtils.showError(activity, error) {} }
            return
        }
        // Non-empty downloads are fetched one by one outside the queue (ResultFactory.enqueue); once
        // the last has ended, the current audio number is played from position 0, as it is at once
        // when nothing new arrived.
        if (downloads.isNotEmpty()) {
            val applicationContext: Context = owner.requireActivity().applicationContext
            val remaining = AtomicInteger(downloads.size)
            for (download in downloads) {
                app.permission3.ResultFactory.enqueue(applicationContext, download as ApiDownloadEntity) { e ->
                    if (e != null) Timber.e(e)
                    if (remaining.decrementAndGet() == 0) {
                        activity?.runOnUiThread { owner.playerViewModel.seekToIndex(owner.audioCurrent.listen.currentAudioNumber, 0L, autoPlay) }
                    }
                }
            }
        } else {
            owner.playerViewModel.seekToIndex(owner.audioCurrent.listen.currentAudioNumber, 0L, autoPlay)
        }
    }
}
