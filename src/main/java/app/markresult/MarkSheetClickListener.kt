/*
 * Handles the filter sheet's button clicks, with the mode fixed when the listener is built.
 * Failures in the apply and reset paths are logged and shown in a non-cancelable error dialog, and
 * the sheet stays open. Only the close path has no exception handling.
 */
package app.markresult

import android.view.View
import androidx.core.view.children
import com.google.android.material.chip.Chip
import dialog.ErrorDialogBuilder
import timber.log.Timber

/**
 * One listener class serves several buttons. mode 0 applies the filter, 1 resets the controls, and
 * any other value only calls dismiss().
 */
class MarkSheetClickListener(
    private val fragment: FilterBottomSheet,
    private val mode: Int,
): View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                try {
                    // The filter is applied before popBackStack() and dismiss() run.
                    fragment.saveSelection()
                    // The parent manager's back stack is popped before the sheet closes; if either
                    // step throws, the later steps are skipped.
                    fragment.parentFragmentManager.popBackStack()
                    fragment.dismiss()
                } catch (ex: Throwable) {
                    Timber.e(ex)

                    ErrorDialogBuilder(fragment.requireContext()).apply {
                        setError(ex)
                        cancelable = false
                    }.show()
                }
            }
            1 -> {
                try {
                    // The reset only changes the controls and does not call saveSelection(), so
                    // nothing is applied until the apply button (mode 0) is clicked.
                    fragment.binding!!.radioButtonAll.isChecked = true
                    fragment.binding!!.radioButtonCorrect.isChecked = false
                    fragment.binding!!.radioButtonIncorrect.isChecked = false
                    fragment.binding!!.checkBoxIntuition.isChecked = false
                    val group = fragment.binding!!.chipGroup
                    // Every Chip child of the group is checked again; any other kind of child is
                    // skipped.
                    group.children.forEach { child ->
                        if (child is Chip) {
                            child.isChecked = true
                        }
                    }
                } catch (ex: Throwable) {
                    Timber.e(ex)

                    ErrorDialogBuilder(fragment.requireContext()).apply {
                        setError(ex)
                        cancelable = false
                    }.show()
                }
            }
            else -> {
                fragment.dismiss()
            }
        }
    }
}
