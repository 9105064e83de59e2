/*
 * Builds a small vertical dialog in code, with a title, a bar out of 100 and a cancel button.
 * Queue completion, queue error and a tap on cancel all end it through reportError, which posts
 * the ending to the main looper. The bar is fed by polling the queue, not by callbacks, and
 * onResume carries out a dismissal flagged in pendingUpdate.
 */
package app.player.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.billing.OperationQueueListener
import app.billing.OperationQueueManager
import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2

/**
 * The progress indicator shown while an operation queue runs: the
 * arguments isAnimating, title and cancelable, a progress bar fed from the queue, and a cancel button.
 */
class LoadingDialogFragment : DialogFragment(), OperationQueueListener {
    // 1 once dismissal has started, so findIndicator skips it
    var dismissState = 0
    var operationQueue: OperationQueueManager? = null
    var onSuccessAction: (() -> Unit)? = null
    var onCancelledAction: (() -> Unit)? = null
    var onErrorAction: ((Exception) -> Unit)? = null
    var paused = false
    var pendingUpdate = false
    val handler = Handler(Looper.getMainLooper())
    lateinit var progressView: ProgressBar
    lateinit var btn: Button

    // Shows the queue's progress every 100 ms until removed when the indicator closes
    val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            // With no queue the runnable returns without posting itself again, so the polling loop
            // stops. A getProgress of 0.42 sets the bar to 42 of its 100.
            val queue = operationQueue ?: return
            progressView.progress = (queue.getProgress() * 100).toInt()
            handler.postDelayed(this, 100L)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = arguments
        // Missing arguments or a missing key leave the dialog not cancelable.
        isCancelable = args?.getBoolean("cancelable") ?: false
        val context = requireContext()
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(48, 48, 48, 48)
        }
        layout.addView(TextView(context).apply { text = args?.getString("title") })
        progressView = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            max = 100
            visibility = View.INVISIBLE
        }
        layout.addView(progressView)
        btn = Button(context).apply {
            text = context.getString(android.R.string.cancel)
            setOnClickListener {
                // Cancel is reported as an error carrying a NOTICE-level canceled code, so it ends
                // the dialog through the same path as a queue failure.
                reportError(Exception(AppHelpers.buildResultEntityKey(LogLevel2.NOTICE, ErrorCode.serverAPIOperationCanceled)))
            }
        }
        layout.addView(btn)
        // This runs after btn is assigned, so the isInitialized check in setAnimating passes here;
        // calls made before onCreateView are ignored.
        setAnimating(args?.getBoolean("isAnimating") ?: false)
        return layout
    }

    fun setAnimating(animating: Boolean) {
        if (::btn.isInitialized) VisibilityCoroutine(this, animating).run()
    }

    /** Ends the indicator: null is success, else the error decides which action runs. */
    fun reportError(e: Exception?) {
        // Posting moves the ending onto the main thread even when a queue callback arrives on
        // another thread.
        handler.post { ErrorHandlerCoroutine(e, this).run() }
    }

    fun dismissDialog() {
        // Allowing state loss lets the dialog close after its state has been saved instead of
        // throwing.
        dismissAllowingStateLoss()
    }

    override fun onComplete(queue: OperationQueueManager) = reportError(null)

    override fun onError(queue: OperationQueueManager, e: Exception?) = reportError(e)

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false
        // The flag is cleared before dismissing so a later resume does not dismiss again.
        if (pendingUpdate) {
            pendingUpdate = false
            dismissDialog()
        }
    }
}
