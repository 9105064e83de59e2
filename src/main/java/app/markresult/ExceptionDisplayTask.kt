/*
 * Runnable that shows an exception from the audio screen of a MarkSheetAudioFragment in a
 * non-cancelable dialog. For single and bulk kinds the dialog is stored in the fragment's
 * downloadState, and its button goes to DialogClickHandler, which clears that field and pops the
 * back stack.
 */
package app.markresult

import android.view.View
import dialog.ErrorDialogBuilder

/**
 * Shows an error dialog for the given exception
 */
class ExceptionDisplayTask(
  private val owner: MarkSheetAudioFragment,
  private val exception: Exception,
  private val kind: Int
) : Runnable {

  override fun run() {
    when (kind) {
      KIND_SINGLE_ERROR -> {
        owner.audioBinding.audioProgressBar.progress = 0
        owner.audioBinding.audioProgressBar.visibility = View.INVISIBLE
        // While a stored dialog exists, later errors of this kind show nothing new, but the bar is
        // still reset and hidden.
        if (owner.downloadState == null) {
          owner.downloadState = ErrorDialogBuilder(owner.requireContext())
            .apply {
              setError(this@ExceptionDisplayTask.exception)
              cancelable = false
              setPositiveListener(DialogClickHandler(
                owner,
                DialogClickHandler.KIND_SHOW_EXCEPTION
              ))
            }.build()
          owner.downloadState!!.show()
        }
      }
      // Bulk errors hide the bar but keep its progress value.
      KIND_BULK_ERROR -> {
        owner.audioBinding.audioProgressBar.visibility = View.INVISIBLE
        if (owner.downloadState == null) {
          owner.downloadState = ErrorDialogBuilder(owner.requireContext())
            .apply {
              setError(this@ExceptionDisplayTask.exception)
              cancelable = false
              setPositiveListener(DialogClickHandler(
                owner,
                DialogClickHandler.KIND_SHOW_EXCEPTION_BULK
              ))
            }.build()
          owner.downloadState!!.show()
        }
      }
      else -> {
        // Export, import and any other kind show a plain dialog on every run and leave the bar and
        // downloadState untouched.
        ErrorDialogBuilder(owner.requireContext())
          .apply {
            setError(this@ExceptionDisplayTask.exception)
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
