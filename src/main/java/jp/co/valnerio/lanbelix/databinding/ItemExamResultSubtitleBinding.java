/*
 * Holds a subtitle row's root ConstraintLayout with its icon and text views. There is no inflate
 * or bind, so callers build it through the public constructor from views they have already found.
 */
package jp.co.valnerio.lanbelix.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/item_exam_result_subtitle: a subtitle row with its open/close icon. */
public final class ItemExamResultSubtitleBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView dropIcon;
    public final TextView dropText;

    public ItemExamResultSubtitleBinding(ConstraintLayout rootView, ImageView dropIcon, TextView dropText) {
        this.rootView = rootView;
        this.dropIcon = dropIcon;
        this.dropText = dropText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
