package app.renrovia

/**
 * An event that the offer page's bridge dispatches to RenroViaViewModel.
 */
abstract class FocusChangeListenerHolder

/**
 * The offer page asked to close; it carries no payload.
 */
object OnClose : FocusChangeListenerHolder()
