/*
 * Finishes a LoadingDialogFragment operation. It runs the success, cancelled or error callback
 * according to the exception, stops progress updates, detaches and cancels the operation queue,
 * then dismisses the dialog or defers that while paused.
 */
package app.player.ui

import app.error.ErrorReporter
import app.permission3.ConfirmOption
import app.permission3.ErrorCode
import app.ui.BaseActivity

internal class ErrorHandlerCoroutine(private val exception: Exception?, private val fragment: LoadingDialogFragment) {
    fun run() {
        if (exception == null) {
            val successAction = fragment.onSuccessAction
            successAction?.invoke()
        } else if (ErrorReporter.errorCodeOf(exception) === ErrorCode.serverAPIOperationCanceled) {
            val cancelledAction = fragment.onCancelledAction
            cancelledAction?.invoke()
        } else {
            // The error is shown only when the host is a BaseActivity that is not destroyed, but
            // the error callback runs either way.
            val activity = fragment.activity as? BaseActivity
            if (activity != null && !activity.isDestroyed) {
                ErrorReporter.report(activity, exception, ConfirmOption.DEFAULT)
            }
            val errorAction = fragment.onErrorAction
            errorAction?.invoke(exception)
        }

        fragment.handler.removeCallbacks(fragment.progressRunnable)
        val queue = fragment.operationQueue
        queue?.listener = null
        queue?.cancelAll()
        
        fragment.operationQueue = null
        if (fragment.paused) {
            fragment.pendingUpdate = true
        } else {
            fragment.dismissDialog()
        }
    }
}
