package app.render

import android.view.ViewTreeObserver
import androidx.core.text.HtmlCompat
import app.quiz3.AnswerQuizFragment

/**
 * A screen's global layout listener. Kind 1: the arrange quiz (AnswerQuizFragment) gets its
 * question set before its view exists, so its title view shows the question's title once laid out; the listener is
 * then removed.
 */
class GlobalLayoutListener(
    private val target: Any,
    private val kind: Int,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (kind) {
            1 -> {
                val fragment = target as AnswerQuizFragment
                val title = fragment.titleView ?: return
                title.viewTreeObserver.removeOnGlobalLayoutListener(this)
                title.text = HtmlCompat.fromHtml(fragment.titleQuestion, HtmlCompat.FROM_HTML_MODE_COMPACT)
            }
            else -> throw IllegalArgumentException("Unknown kind: $kind")
        }
    }
}
