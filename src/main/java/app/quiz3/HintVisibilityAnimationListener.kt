package app.quiz3

import android.view.View
import android.view.animation.Animation

class HintVisibilityAnimationListener(view: Any?, i: Int) : Animation.AnimationListener {
    private val i: Int
    private val view: Any?

    init {
        this.i = i
        this.view = view
    }

    // android.view.animation.Animation.AnimationListener

    override fun onAnimationStart(animation: Animation?) {
    }

    // android.view.animation.Animation.AnimationListener

    override fun onAnimationRepeat(animation: Animation?) {
    }

    // android.view.animation.Animation.AnimationListener

    override fun onAnimationEnd(animation: Animation?) {
        // 4 is View.INVISIBLE, so the hidden hint keeps its layout space. With i of 0, view must
        // be a View. Otherwise it must be a DictationFragment.
        if (i == 0) {
            (view as View).visibility = 4
        } else {
            (view as DictationFragment).bgHint.visibility = 4
            (view as DictationFragment).lblHint.visibility = 4
        }
        return
    }
}
