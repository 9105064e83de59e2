/*
 * Sets sliderFrame to visibility 0 (View.VISIBLE) when hasSlider is true and to 8 (View.GONE)
 * otherwise. Only on a screen that is not large and has a slider does titleView also grow by the
 * slider's layout height.
 */
package app.lanbelix.viewflow

import android.view.View
import jp.co.valnerio.lanbelix.viewcontroller.QuizKaisetuActivity

internal fun QuizKaisetuActivity.quizKaisetuLayoutCoroutine() {
    val sliderView: View? = this.sliderFrame
    val v = if (this.hasSlider) 0 else 8
    sliderView?.visibility = v
    if (!this.isLargeScreen) {
        if (this.hasSlider) {
            this.titleView?.let { tv ->
                if (sliderView != null) {
                    val lp = tv.layoutParams
                    lp.height = lp.height + sliderView.layoutParams.height
                }
                tv.requestLayout()
            }
        }
    }
}
