package dialog

/** Told when an offer dialog (app.renrovia.OfferDialogFragment) closes, with the dialog's name. */
interface Tracker {
    fun track(name: String)
}
