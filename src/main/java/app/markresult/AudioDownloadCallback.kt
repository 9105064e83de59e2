package app.markresult

import android.content.Context
import app.data.QuizEntityLambda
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
        // Non-empty downloads are handed off for processing. An empty list means nothing new
        // arrived, so the current audio number is played from position 0.
        if (downloads.isNotEmpty()) {
            val applicationContext: Context = activity.applicationContext
            app.permission3.ResultFactory.execute(applicationContext, QuizEntityLambda(owner, activity, downloads, autoPlay))
        } else {
            owner.playerViewModel.seekToIndex(owner.audioCurrent.listen.currentAudioNumber, 0L, autoPlay)
        }
    }
}
