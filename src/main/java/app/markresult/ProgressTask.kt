/*
 * Runs on the UI thread. Kind 0 makes the fragment's audio progress bar visible and sets it to the
 * truncated progress value. Any other kind passes the value to Eval.invokeSoundIntensity on the
 * target.
 */
package app.markresult

import android.view.View
import com.lanvatia.aiengine4.Eval

internal class ProgressTask(
    private val progress: Float,
    private val kind: Int,
    private val target: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val fragment = target as MarkSheetAudioFragment
                fragment.audioBinding.audioProgressBar.visibility = View.VISIBLE
                fragment.audioBinding.audioProgressBar.progress = progress.toInt()
            }
            else -> Eval.invokeSoundIntensity(target as Eval, progress)
        }
    }
}
