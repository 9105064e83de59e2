/*
 * Keeps one audio row's views in final fields so callers can set its title, download icon and
 * playing animation without searching the tree. Nothing here inflates or looks up views; whoever
 * builds it supplies them.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/** View binding of the listen tab's audio row (layout/media_item_audio). The root is also the row's click and colour target. */
public final class AudioItemBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final ConstraintLayout itemLayout;
    public final TextView titleText;
    public final ImageView downloadIcon;
    public final LottieAnimationView playingAnimation;

    /**
     * The views are stored as given, with no null check, so the caller must pass views that belong
     * to the same row.
     */
    public AudioItemBinding(ConstraintLayout rootLayout, ConstraintLayout itemLayout, TextView titleText,
                            ImageView downloadIcon, LottieAnimationView playingAnimation) {
        this.rootLayout = rootLayout;
        this.itemLayout = itemLayout;
        this.titleText = titleText;
        this.downloadIcon = downloadIcon;
        this.playingAnimation = playingAnimation;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
