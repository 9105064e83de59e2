package app.quiz3

import android.webkit.JavascriptInterface

/**
 * The book result page's bridge ("android"): a tap on a row of quiz-result.html opens that
 * quiz's explanation, or the purchase prompt, as a tap on the list would.
 */
class QuizJsBridge(private val fragment: QuizResultFragment) {

    /** Called from page JavaScript with the row's decimal index; runs on the main thread. */
    @JavascriptInterface
    fun selectResult(idx: String) {
        fragment.activity?.runOnUiThread {
            fragment.onItemClick(null, null, idx.toInt(), 0)
        }
    }
}
