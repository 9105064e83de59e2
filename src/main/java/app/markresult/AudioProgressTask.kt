/*
 * Runnable that shows or hides the audio progress bar of a MarkSheetAudioFragment. The kind fixed
 * at construction picks which, and the code must run on the main thread because it touches views.
 */
package app.markresult

import android.view.View

/**
 * Class extending Runnable for handle progress bar change settings
 */
class AudioProgressTask(
  private val owner: MarkSheetAudioFragment,
  private val kind: Int
) : Runnable {

  override fun run() {
    // Every kind other than KIND_HIDE_PROGRESS resets the bar to 0 and shows it, not just
    // KIND_SHOW_PROGRESS.
    when (kind) {
      KIND_HIDE_PROGRESS -> {
        owner.audioBinding.audioProgressBar.visibility = View.INVISIBLE
        owner.audioBinding.audioLink.setImageResource(2131231266)
      }
      else -> {
        owner.audioBinding.audioProgressBar.progress = 0
        owner.audioBinding.audioProgressBar.visibility = View.VISIBLE
      }
    }
  }

  companion object {
    const val KIND_HIDE_PROGRESS = 0
    const val KIND_SHOW_PROGRESS = 1
  }
}
