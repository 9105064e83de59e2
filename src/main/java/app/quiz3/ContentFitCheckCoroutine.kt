package app.quiz3

import Ce.A_2
import Ce.D_2
import app.util.DisplayUtil

/**
 * The code treats contentHeight as dp and converts it to pixels before comparing it with the
 * view's pixel height.
 */
suspend fun A_2.checkContentFit(fragment: RapidReadingQuizFragment) {
            val p = D_2.v(this, null, null, DelayCoroutine2(2, null), 3)
            p.q()
            // 内容が表示領域に収まっている場合は終了表示にする
            if (DisplayUtil.dpToPx(fragment.longSentenceWebView.contentHeight, fragment.context!!) <= fragment.longSentenceWebView.height) {
                fragment.showFinished()
            }
        }
