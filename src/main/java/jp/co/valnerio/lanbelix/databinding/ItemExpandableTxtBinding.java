/*
 * Binds an expandable row that is already inflated: bind finds the title and the toggle icon by id
 * and keeps them with the root ConstraintLayout. There is no inflate, so the caller inflates the
 * layout first.
 */
package jp.co.valnerio.lanbelix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.valnerio.lanbelix.R;

/** View binding of layout/item_expandable_txt: an expandable title row with its toggle icon. */
public final class ItemExpandableTxtBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView title;
    public final ImageView toggleIcon;

    private ItemExpandableTxtBinding(ConstraintLayout rootView, TextView title, ImageView toggleIcon) {
        this.rootView = rootView;
        this.title = title;
        this.toggleIcon = toggleIcon;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemExpandableTxtBinding bind(View rootView) {
        // id always holds the id being looked up, so a failed lookup reports the view that was
        // missing.
        int id = R.id.title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title != null) {
            id = R.id.toggle_icon;
            ImageView toggleIcon = ViewBindings.findChildViewById(rootView, id);
            if (toggleIcon != null) {
                // The cast requires the row's root to be a ConstraintLayout.
                return new ItemExpandableTxtBinding((ConstraintLayout) rootView, title, toggleIcon);
            }
        }
        // Reached when either lookup returns null; for example, a row with a title but no
        // toggle_icon reports toggle_icon's resource name.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
