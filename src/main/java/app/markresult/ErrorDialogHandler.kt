package app.markresult

import dialog.ErrorDialogBuilder

/**
 * Shows an error on the UI thread. Kind 0: the listening sheet's player
 * error, in a dialog that can't be cancelled.
 */
class ErrorDialogHandler(
    private val owner: ListeningFragment,
    private val error: Throwable,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> ErrorDialogBuilder(owner.requireContext()).apply {
                setError(error)
                cancelable = false
            }.show()
            else -> throw IllegalArgumentException("Unknown kind: $kind")
        }
    }
}
