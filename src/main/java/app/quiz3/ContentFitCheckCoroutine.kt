/*
 * Waits for a child coroutine running delayCoroutine2 to finish, then calls showFinished when the
 * web view's content height, converted by dpToPx, fits its height.
 */
package app.quiz3

import app.display.dpToPx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CoroutineScope.checkContentFit(fragment: RapidReadingQuizFragment) {
            val p = launch { delayCoroutine2() }
            p.join()
            // 内容が表示領域に収まっている場合は終了表示にする
            if (dpToPx(fragment.longSentenceWebView.contentHeight, fragment.context!!) <= fragment.longSentenceWebView.height) {
                fragment.showFinished()
            }
        }
