package dialog

/** Told when the subscription offer dialog (SubscriptionOfferDialogFragment) is dismissed, with the dialog's name. */
interface DialogListener {
    fun onDialogDismissed(name: String)
}
