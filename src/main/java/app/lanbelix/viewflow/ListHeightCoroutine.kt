/*
 * Grows titleView's layout height by audioPlayerFrame's layout height, for example 200 + 120 =
 * 320. Each call adds the frame height again, and titleView is relaid out even when
 * audioPlayerFrame is null.
 */
package app.lanbelix.viewflow

import jp.co.valnerio.lanbelix.viewcontroller.QuizKaisetuActivity

internal fun QuizKaisetuActivity.listHeightCoroutine() {
    this.titleView?.let { tv ->
        this.audioPlayerFrame?.let { sv ->
            val lp = tv.layoutParams
            lp.height = lp.height + sv.layoutParams.height
        }
        tv.requestLayout()
    }
}
