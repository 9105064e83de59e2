/*
 * Handles the result of the listen tab's download check. Errors are shown and then `onComplete`
 * runs. An empty list runs `onComplete` straight away. A non-empty list is wrapped in an
 * `ApiDownloadPolicy` and shown in the download dialog.
 */
package app.audiodownload

import app.download.DownloadDialogs
import app.download.ReviewActivity
import app.error.ErrorReporter
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadPolicy

/** What runs when the listen tab's download check ends without a download (StateActionCallback kind 0). */
typealias CompletionCallback = () -> Any

class DownloadResultHandler(
        val fragment: ListenFragment,
        val onComplete: CompletionCallback) : (Exception?, List<*>, Float) -> Unit {

    override fun invoke(e: Exception?, list: List<*>, floatValue: Float) {
        // When the fragment's host is not a `ReviewActivity`, or the fragment is detached, the
        // result is dropped and `onComplete` never runs.
        val activity = fragment.activity as? ReviewActivity
        if (activity != null) {
            if (e != null) {
                // The exception is turned into a log level and an error code for `showError`.
                // `onComplete` still runs afterwards, so the caller's flow continues after a
                // failure.
                val error = ErrorReporter.logLevelOf(e)
                val message = ErrorReporter.errorCodeOf(e)
                fragment.showError(error, message)
                onComplete.invoke()
                return
            }

            if (list.isEmpty()) {
                onComplete.invoke()
                return
            }

            // The list must hold `ApiDownloadEntity` values for this unchecked cast to be valid
            // later in `ActionHandler`.
            val policy = ApiDownloadPolicy(ApiDownloadPolicy.NoticeMessage.ALWAYS_ASK_IGNORE_OPTIONAL_DL, list as List<ApiDownloadEntity>, null, null)
            // Confirming queues the list with floatValue. Cancelling runs onComplete.
            val handleNext = ActionHandler(fragment, list, floatValue, 0)
            val handleCancel = onComplete

            DownloadDialogs.show(activity, policy, handleNext, handleCancel)
        }
    }
}
