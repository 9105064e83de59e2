package app.markresult

import android.view.View

/**
 * Runs on the UI thread when a bulk audio download ends. Kind 0, the
 * mark-sheet tab: the progress bar goes away and the download row redraws its icon.
 */
class DownloadCompletedTask(
    private val owner: MarkSheetAudioFragment,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                owner.audioBinding.audioProgressBar.visibility = View.INVISIBLE
                owner.audioBinding.notifyChanged()
            }
            else -> throw IllegalArgumentException("Unknown kind: $kind")
        }
    }
}
