/*
 * When the animation it listens to starts, it makes the hint visible; when it ends, it starts
 * hintAnimation on the same hint. This chains the two animations. With i of 0, view must be a
 * View; otherwise it must be a DictationFragment.
 */
package app.quiz3

import android.view.View
import android.view.animation.Animation

class HintAnimationEndListener(view: Any, animation: Animation, i: Int) : Animation.AnimationListener {
    private val i: Int
    private val view: Any
    private val hintAnimation: Animation

    init {
        this.i = i
        this.view = view
        this.hintAnimation = animation
    }

    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationStart(animation: Animation) {
        // The hint is shown at the start, so it stays visible for the whole animation.
        if (i == 0) {
            (view as View).visibility = View.VISIBLE
        } else {
            (view as DictationFragment).bgHint.visibility = View.VISIBLE
            (view as DictationFragment).lblHint.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        // The DictationFragment branch starts one shared Animation instance on both the background
        // and the label.
        if (i == 0) {
            (view as View).startAnimation(hintAnimation)
        } else {
            (view as DictationFragment).bgHint.startAnimation(hintAnimation)
            (view as DictationFragment).lblHint.startAnimation(hintAnimation)
        }
        return
    }
}
