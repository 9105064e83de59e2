/*
 * View holder that takes its four views from a SettingsBundleStore binding, using the binding's
 * storage field as the item root.
 */
package app.player.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.J0_2;

import app.news.SettingsBundleStore;

public final class ItemViewHolder extends J0_2 {
    public final ConstraintLayout root;
    public final View divider;
    public final TextView title;
    public final ImageView thumbnail;

    public ItemViewHolder(SettingsBundleStore binding) {
        // Each cast throws ClassCastException if the binding field holds a different view type.
        super((ConstraintLayout) binding.storage);
        root = (ConstraintLayout) binding.storage;
        divider = (View) binding.context;
        title = (TextView) binding.key;
        thumbnail = (ImageView) binding.bundle;
    }
}
