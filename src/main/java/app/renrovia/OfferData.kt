package app.renrovia

/**
 * The offer dialog's state as OfferDialogFragment reads it from RenroViaViewModel.state: a result
 * of true closes the dialog. Written from its reader.
 */
data class OfferData(val result: Boolean? = null)
