/*
 * Binds layout fragment_compose_tab. inflate builds the view tree and passes its root to bind,
 * which finds the ComposeView by id and keeps it with the root FrameLayout that getRoot returns.
 */
package jp.co.valnerio.lanbelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.valnerio.lanbelix.R;

/** View binding of layout/fragment_compose_tab: the library tab's Compose host. */
public final class FragmentComposeTabBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ComposeView composeViewInFragment;

    private FragmentComposeTabBinding(FrameLayout rootView, ComposeView composeViewInFragment) {
        this.rootView = rootView;
        this.composeViewInFragment = composeViewInFragment;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentComposeTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated against parent so that the parent's layout params apply, but it is
        // attached only by the addView below, and parent must not be null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.fragment_compose_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentComposeTabBinding bind(View rootView) {
        ComposeView composeView = ViewBindings.findChildViewById(rootView, R.id.composeViewInFragment);
        // A layout without this id fails here and names the id, rather than later through a null
        // view.
        if (composeView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.composeViewInFragment));
        }
        // The cast requires the layout's root to be a FrameLayout; any other root throws
        // ClassCastException.
        return new FragmentComposeTabBinding((FrameLayout) rootView, composeView);
    }
}
