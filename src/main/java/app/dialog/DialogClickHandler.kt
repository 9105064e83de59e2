/*
 * Serves as one click listener for several dialogs, with kind deciding how owner is cast and what
 * a click does. Kind 0 runs owner as a function. Kind 1 pops the back stack of a
 * SubscriptionFragment. Kind 2 finishes a MarkSheetActivity. Any other kind sends a back press
 * through a MarkSheetFragment2's activity. An owner of the wrong type for its kind fails the cast
 * with a ClassCastException.
 */
package app.dialog

import android.content.DialogInterface
import app.markresult.MarkSheetFragment2
import app.subscription.SubscriptionFragment
import dialog.ErrorDialogBuilder
import jp.co.valnerio.lanbelix.viewcontroller2.marksheet.MarkSheetActivity
import timber.log.Timber

class DialogClickHandler(
    private val owner: Any,
    private val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val action = owner as () -> Unit
                // This branch never dismisses the dialog, so closing it is left to the action.
                action()
            }
            1 -> {
                val fragment = owner as SubscriptionFragment
                // If popping fails, the error is logged and shown in an error dialog; dismiss is
                // skipped, so the original dialog stays open.
                try {
                    fragment.parentFragmentManager.popBackStack()
                    dialog.dismiss()
                } catch (t: Throwable) {
                    Timber.e(t)
                    with(ErrorDialogBuilder(fragment.requireContext())) {
                        setError(t)
                        show2()
                    }
                }
            }
            2 -> {
                val activity = owner as MarkSheetActivity
                // The dialog is dismissed only after finish() returns, and this branch has no
                // error handling.
                activity.finish()
                dialog.dismiss()
            }
            else -> {
                val fragment = owner as MarkSheetFragment2
                try {
                    // Failures are handled the same way as in kind 1: the error is logged and
                    // reported, and the dialog stays open.
                    fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                    dialog.dismiss()
                } catch (t: Throwable) {
                    Timber.e(t)
                    with(ErrorDialogBuilder(fragment.requireContext())) {
                        setError(t)
                        show2()
                    }
                }
            }
        }
    }
}
