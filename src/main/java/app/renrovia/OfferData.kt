package app.renrovia

/**
 * What the offer page's bridge sends the offer dialog through RenroViaViewModel (its actions, which
 * OfferDialogFragment takes from the view model's stateFlow): a result of true closes the dialog.
 */
abstract class OfferData {
    open val result: Boolean? get() = null
}
