package app.dialog

import dialog.DialogListener
import dialog.Tracker

/**
 * A screen told when a dialog it shows is dismissed (the book top's page tab): the offer dialogs call the same
 * thing [Tracker.track] and [DialogListener.onDialogDismissed], so both end in [onDismissed].
 */
interface DialogEventListener : Tracker, DialogListener {
    fun onDismissed(alcSkuId: String)

    override fun track(name: String) = onDismissed(name)

    override fun onDialogDismissed(name: String) = onDismissed(name)
}
