/*
 * Routes a download exception either to the fragment's error display (case 0) or to the activity's
 * showError, passing a lambda that calls owner.syncAudio(false).
 */
package app.audiodownload

import app.error.ErrorReporter
import app.ui.BaseActivity
import app.util4.showError

class DownloadErrorHandler(
    private val owner: ListenFragment,
    private val caseId: Int
) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        when (caseId) {
            0 -> owner.showError(ErrorReporter.logLevelOf(it), ErrorReporter.errorCodeOf(it))
            else -> {
                (owner.activity as? BaseActivity)?.showError(it) { owner.syncAudio(false) }
            }
        }
    }
}
