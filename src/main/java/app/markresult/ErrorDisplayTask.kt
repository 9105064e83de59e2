/*
 * Runnable that reports an error on the audio screen of a MarkSheetAudioFragment. Every kind hides
 * the progress bar and shows a non-cancelable dialog that has no click handler. It never reads or
 * sets the fragment's downloadState.
 */
package app.markresult

import android.view.View
import dialog.ErrorDialogBuilder

/**
 * Hides the audio progress bar and shows an error dialog
 */
class ErrorDisplayTask(
  private val owner: MarkSheetAudioFragment,
  private val error: Throwable,
  private val kind: Int
) : Runnable {

  override fun run() {
    // Export and single errors also reset the bar to 0. Bulk errors, and every other kind such as
    // KIND_IMPORT_ERROR, only hide the bar and keep its last progress value.
    when (kind) {
      KIND_EXPORT_ERROR -> {
        owner.audioBinding.audioProgressBar.progress = 0
        owner.audioBinding.audioProgressBar.visibility = View.INVISIBLE
        ErrorDialogBuilder(owner.requireContext())
          .apply {
            setError(this@ErrorDisplayTask.error)
            cancelable = false
          }.show()
      }
      KIND_SINGLE_ERROR -> {
        owner.audioBinding.audioProgressBar.progress = 0
        owner.audioBinding.audioProgressBar.visibility = View.INVISIBLE
        ErrorDialogBuilder(owner.requireContext())
          .apply {
            setError(this@ErrorDisplayTask.error)
            cancelable = false
          }.show()
      }
      KIND_BULK_ERROR -> {
        owner.audioBinding.audioProgressBar.visibility = View.INVISIBLE
        ErrorDialogBuilder(owner.requireContext())
          .apply {
            setError(this@ErrorDisplayTask.error)
            cancelable = false
          }.show()
      }
      else -> {
        owner.audioBinding.audioProgressBar.visibility = View.INVISIBLE
        ErrorDialogBuilder(owner.requireContext())
          .apply {
            setError(this@ErrorDisplayTask.error)
            cancelable = false
          }.show()
      }
    }
  }

  companion object {
    const val KIND_SINGLE_ERROR = 0
    const val KIND_BULK_ERROR = 1
    const val KIND_EXPORT_ERROR = 2
    const val KIND_IMPORT_ERROR = 3
  }

}
