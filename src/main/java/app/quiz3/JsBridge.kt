/*
 * Lets page JavaScript call selectResult with an index string, which picks the same position in
 * quizzes and results and passes both on.
 */
package app.quiz3

import android.webkit.JavascriptInterface
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity

class JsBridge(private val fragment: QuizResultFragment2) {

    @JavascriptInterface
    fun selectResult(idx: String) {
        fragment.quizActivity?.onAnswerSelected(
            fragment.quizzes[idx.toInt()] as QuizEntity, fragment.results[idx.toInt()], true
        )
    }
}
