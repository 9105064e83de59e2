package dialog

/** A screen told when the dialog or page it shows is closed, with the dialog's request key. */
interface DialogCallback {
    fun onDialogResult(requestKey: String?)
}
