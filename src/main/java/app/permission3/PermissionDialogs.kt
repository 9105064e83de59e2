/*
 * Helpers on BaseActivity that find, fill and dismiss a LoadingDialogFragment among the activity's
 * fragments, plus an object giving the same calls as static methods. Every helper goes through
 * findIndicator, which treats a dismissState of 0 as live; dismissIndicator sets it to 1 so later
 * lookups skip that dialog. showIndicator needs a live indicator with no queue yet, and then links
 * it to an OperationQueueManager and three callbacks. withIndicatorState opens a new indicator
 * through RequestTask only when none is showing.
 */
package app.permission3

import android.content.Context
import android.view.View
import app.billing.OperationQueueManager
import app.player.ui.LoadingDialogFragment
import androidx.lifecycle.lifecycleScope
import app.ui.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

fun BaseActivity.dismissIndicator() {
    findIndicator(pending = false)?.let {
        // Marked as dismissing so that findIndicator skips it
        it.dismissState = 1

        it.reportError(null)
    }
}

/**
 * With pending true the filter lets through every LoadingDialogFragment, including ones already
 * marked as dismissing. With pending false it keeps only those at dismissState 0. Returns the
 * first match in fragment-manager order, or null.
 */
fun BaseActivity.findIndicator(pending: Boolean): LoadingDialogFragment? {
    return supportFragmentManager.fragments
        .filterIsInstance<LoadingDialogFragment>()
        .filter { it.dismissState == 0 || pending }
        .firstOrNull()
}

fun BaseActivity.isIndicatorShowing(callback: (Boolean) -> Unit) {
    callback(findIndicator(pending = false) != null)
}

fun BaseActivity.showIndicator(
    queue: OperationQueueManager,
    onStore: (Exception) -> Unit,
    onExtras: () -> Unit,
    onFactory: () -> Unit
) {
    val indicator = findIndicator(pending = false)
    if (indicator == null) {
        Timber.e(IllegalStateException("Failed to get indicator because Fragment already destroyed."))
        onExtras()

        return
    }

    // This coroutine is queued on the main thread outside the activity's lifecycle. It is launched
    // before the queue check below, so the indicator animates even when that check fails.
    GlobalScope.launch(Dispatchers.Main) {
        indicator.setAnimating(true)
    }

    // Only one queue per indicator: a second call leaves the existing queue and callbacks as they
    // are, and runs onExtras just as the missing-indicator path does.
    if (indicator.operationQueue != null) {
        Timber.e(IllegalStateException("Failed to queue initialized. Queue already exists."))
        onExtras()

        return
    }

    // Links both ways: the indicator holds the queue and receives its events as listener. onStore,
    // onExtras and onFactory become the error, success and cancel actions.
    indicator.operationQueue = queue
    queue.listener = indicator
    indicator.onErrorAction = onStore
    indicator.onSuccessAction = onExtras
    indicator.onCancelledAction = onFactory

    // Progress is reset to 0 and shown before progressRunnable is posted on the indicator's
    // handler.
    indicator.progressView.visibility = View.VISIBLE
    indicator.progressView.progress = 0
    indicator.handler.post(indicator.progressRunnable)
}

fun BaseActivity.withIndicatorState(
    indicatorState: String,
    callback: (Boolean) -> Unit
) {
    // An indicator already showing answers false at once; otherwise, unless the activity is paused,
    // RequestTask opens one.
    isIndicatorShowing { showing ->
        if (showing) {
            callback(false)
        } else if (!isPaused) {
            // The cast fits callback to RequestTask's (Any?) -> Any? parameter. When the activity
            // is paused and no indicator is showing, callback is not called at all.
            @Suppress("UNCHECKED_CAST")
            lifecycleScope.launch(block = RequestTask(indicatorState, this, callback as (Any?) -> Any?, null))
        }
    }
}

/**
 * The call forms PermissionDialogs.dismissIndicator(activity, ...) that Kotlin and Java callers use,
 * forwarded to the functions above.
 */
object PermissionDialogs {
    @JvmStatic
    fun dismissIndicator(activity: BaseActivity) = activity.dismissIndicator()

    @JvmStatic
    fun findIndicator(activity: BaseActivity, pending: Boolean) = activity.findIndicator(pending)

    @JvmStatic
    fun isIndicatorShowing(activity: BaseActivity, callback: (Boolean) -> Unit) = activity.isIndicatorShowing(callback)

    @JvmStatic
    fun showIndicator(
        activity: BaseActivity, queue: OperationQueueManager, onStore: (Exception) -> Unit, onExtras: () -> Unit,
        onFactory: () -> Unit
    ) = activity.showIndicator(queue, onStore, onExtras, onFactory)

    /**
     * DownloadConfirmActivity's call form: hands block whether this download repeats an earlier one
     * (the re-download wording). Nothing records an earlier attempt, so it always answers a first
     * download.
     */
    @JvmStatic
    fun askForDownload(context: Context, block: (Boolean) -> Unit) = block(false)

    @JvmStatic
    fun withIndicatorState(activity: BaseActivity, indicatorState: String, callback: (Boolean) -> Unit) =
        activity.withIndicatorState(indicatorState, callback)
}
