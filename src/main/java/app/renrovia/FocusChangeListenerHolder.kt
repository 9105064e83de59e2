package app.renrovia

/**
 * An event that the offer page's bridge dispatches to RenroViaViewModel.
 */
abstract class FocusChangeListenerHolder : OfferData()

/**
 * The offer page asked to close; it carries no payload, and closes the dialog.
 */
object OnClose : FocusChangeListenerHolder() {
    override val result: Boolean get() = true
}
