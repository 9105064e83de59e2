/*
 * Button listener for error dialogs on a MarkSheetAudioFragment. Its constructor kind picks the
 * reaction: leave the screen, leave it and clear the stored dialog, or reload the current exam and
 * open the mark sheet.
 */
package app.markresult

import android.content.DialogInterface
import dialog.ErrorDialogBuilder
import timber.log.Timber

class DialogClickHandler(
  private val owner: MarkSheetAudioFragment,
  private val kind: Int
) : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface, which: Int) {
    val fragment = owner
    when (kind) {
      KIND_SHOW_EXCEPTION -> {
        dialog.dismiss()
        // Clearing downloadState lets ExceptionDisplayTask build a new dialog later, because it
        // shows one only while this field is null.
        fragment.downloadState = null
        fragment.parentFragmentManager.popBackStack()
      }
      KIND_SHOW_EXCEPTION_BULK -> {
        dialog.dismiss()
        fragment.downloadState = null
        fragment.parentFragmentManager.popBackStack()
      }
      KIND_SHOW_ERROR_OPEN -> {
        try {
          // currentExam must be non-null here, or the throw lands in the catch below. The cache
          // entry for its subtitleUniqueCode is removed before selectExam and written again after
          // it, using whatever currentExam holds by then.
          fragment.getViewModel().markSheetModel.deleteExam(fragment.getViewModel().markSheetModel.currentExam!!)
          fragment.getViewModel().markSheetModel.examCache.remove(fragment.getViewModel().markSheetModel.currentExam!!.subtitleUniqueCode)
          fragment.getViewModel().markSheetModel.selectExam(fragment.getViewModel().markSheetModel.currentExam!!.subtitleUniqueCode)
          fragment.getViewModel().markSheetModel.examCache[fragment.getViewModel().markSheetModel.currentExam!!.subtitleUniqueCode] = fragment.getViewModel().markSheetModel.currentExam!!
          fragment.openMarkSheet()
        } catch (exception: Throwable) {
          Timber.e(exception)
          ErrorDialogBuilder(fragment.requireContext())
            .apply {
              setError(exception)
              cancelable = false
            }.show()
        }
      }
      KIND_DISMISS -> {
        // Unlike the two exception kinds, this kind leaves downloadState as it is.
        dialog.dismiss()
        fragment.parentFragmentManager.popBackStack()
      }
      else -> {
        try {
          // Failures here are only logged, and no dialog is shown.
          fragment.openMarkSheet()
        } catch (exception: Throwable) {
          Timber.e(exception)
        }
      }
    }
  }

  companion object {
    const val KIND_DISMISS = 0
    const val KIND_SHOW_EXCEPTION = 1
    const val KIND_SHOW_EXCEPTION_BULK = 2
    const val KIND_SHOW_ERROR_OPEN = 3
  }
}
