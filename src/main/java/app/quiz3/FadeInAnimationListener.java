/*
 * Animation listener that makes its ImageView visible when an animation starts. The start callback
 * sets VISIBLE for every animationType. The end and repeat callbacks route types 0 and 1 to
 * private handlers with empty bodies and do nothing for other types.
 */
package app.quiz3;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

public final class FadeInAnimationListener implements Animation.AnimationListener {

    public final int animationType;
    public final ImageView targetView;

    public FadeInAnimationListener(ImageView imageView, int animationType) {
        this.animationType = animationType;
        this.targetView = imageView;
    }

    private final void onFadeStart(Animation animation) {
    }

    private final void onFadeEnd(Animation animation) {
    }

    private final void onFadeRepeat(Animation animation) {
    }

    private final void onFadeCancel(Animation animation) {
    }

    /**
     * Visibility is not changed here, so the view stays visible once the animation has ended.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.animationType) {
            case 0:
                this.onFadeEnd(animation);
                break;
            case 1:
                this.onFadeEnd(animation);
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch (this.animationType) {
            case 0:
                this.onFadeRepeat(animation);
                break;
            case 1:
                this.onFadeRepeat(animation);
                break;
        }
    }

    /**
     * Setting VISIBLE at the start lets a view that was hidden beforehand show while the animation
     * runs. Both branches do the same thing, so the type has no effect here.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
        switch (this.animationType) {
            case 0:
                this.targetView.setVisibility(View.VISIBLE);
                break;
            default:
                this.targetView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
