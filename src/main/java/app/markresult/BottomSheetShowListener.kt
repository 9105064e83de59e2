/*
 * Once the dialog is shown, the bottom sheet is widened and its peek height is set to the
 * fragment's measured content height, so the sheet opens showing all of its content. Any failure
 * is logged and reported in a non-cancelable error dialog, and then the fragment is dismissed.
 */
package app.markresult

import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dialog.ErrorDialogBuilder
import timber.log.Timber

class BottomSheetShowListener(
    private val dialog: BottomSheetDialog,
    private val fragment: FilterBottomSheet,
) : DialogInterface.OnShowListener {
    override fun onShow(dialog1: DialogInterface?) {
        try {
            // If the standard sheet container is not found, the lookup returns null and the dialog
            // is left unchanged.
            val bottomSheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                behavior.maxWidth = -1
                // This relies on the content layout already being measured and on the binding
                // being non-null; if the binding is null, the catch path runs.
                behavior.setPeekHeight(fragment.binding!!.contentLayout.measuredHeight)
            }
        } catch (ex: Throwable) {
            Timber.e(ex)

            ErrorDialogBuilder(fragment.requireContext()).apply {
                setError(ex)
                cancelable = false
            }.show()
            // dismiss() is called after the error dialog is shown.
            fragment.dismiss()
        }
    }

}
