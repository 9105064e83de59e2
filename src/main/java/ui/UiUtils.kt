package ui

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.permission3.ProgressViewUtils
import app.permission3.findIndicator
import app.permission3.withIndicatorState
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity

object UiUtils {
    /**
     * LoadDownloadPolicyCoroutine's call: a spinner in the middle of the quiz container while the quiz's files are
     * checked (the question's screen, put over it, covers it); one a screen.
     */
    @JvmStatic
    fun showProgress(activity: QuizActivity) {
        val container = activity.findViewById<ViewGroup>(R.id.quizContainer) ?: return
        if (container.findViewWithTag<View>("progress") == null) ProgressViewUtils.attach(ProgressBar(activity).apply { tag = "progress" }, container)
    }

    /**
     * QuizActivityAction kind 5 (the quiz data's download has begun): the loading indicator titled [message]; a
     * cancelled indicator runs [onCancel]. LoadDownloadPolicyCoroutine closes it once the quiz's files are known.
     */
    @JvmStatic
    fun showMessage(activity: QuizActivity, message: String, onCancel: (QuizActivity) -> Unit) =
        activity.withIndicatorState(message) { opened -> if (opened) activity.findIndicator(false)?.onCancelledAction = { onCancel(activity) } }
}
