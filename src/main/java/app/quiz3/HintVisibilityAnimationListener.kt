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
        // INVISIBLE keeps the hidden hint's layout space. With i of 0, view must
        // be a View. Otherwise it must be a DictationFragment.
        if (i == 0) {
            (view as View).visibility = View.INVISIBLE
        } else {
            (view as DictationFragment).bgHint.visibility = View.INVISIBLE
            (view as DictationFragment).lblHint.visibility = View.INVISIBLE
        }
        return
    }
}
