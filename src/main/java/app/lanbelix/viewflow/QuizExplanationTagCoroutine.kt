/*
 * Waits for the explanation wait to finish, then changes the button tag: "11" becomes "0" and "10"
 * becomes "1". Any other tag, including null, is left as it is.
 */
package app.lanbelix.viewflow

import jp.co.valnerio.lanbelix.viewcontroller.QuizKaisetuActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 待機処理の完了後、開閉ボタンのタグを切り替える
internal suspend fun QuizKaisetuActivity.quizExplanationTagCoroutine(scope: CoroutineScope) {
    scope.launch { quizExplanationWaitCoroutine() }.join()
    if (questionOpenCloseButton.tag == "11") {
        questionOpenCloseButton.tag = "0"
    } else if (questionOpenCloseButton.tag == "10") {
        questionOpenCloseButton.tag = "1"
    }
}
