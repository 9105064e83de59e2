package ui

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.permission3.ProgressViewUtils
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
}
