/*
 * Abstract holder for a ConstraintLayout root with text views, two images and a LinearLayout. bind
 * always returns a new DetailRowBinding, which finds those views in the inflated layout and passes
 * them to the constructor here.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ListItemBinding extends ViewDataBinding {
	public static final int defaultIndex = 0;

	public final LinearLayout detailsLayout;
	public final TextView titleView;
	public final ConstraintLayout rootLayout;
	public final TextView valueView;
	public final ImageView iconView;
	public final ImageView statusIcon;
	public final TextView subtitleView;
	public final TextView badgeView;

	/**
	 * Arguments are matched by position, not by field order: iconView comes second and rootLayout
	 * next to last. Every field is final and set only here, so a binding keeps the same views for
	 * its lifetime.
	 */
	public ListItemBinding(View root, TextView titleView, ImageView iconView, TextView valueView, TextView subtitleView, LinearLayout detailsLayout, TextView badgeView, ConstraintLayout rootLayout, ImageView statusIcon) {
		super(root, 0);
		this.titleView = titleView;
		this.iconView = iconView;
		this.valueView = valueView;
		this.subtitleView = subtitleView;
		this.detailsLayout = detailsLayout;
		this.badgeView = badgeView;
		this.rootLayout = rootLayout;
		this.statusIcon = statusIcon;
	}

	/** The binding of a view inflated from this layout. */
	public static ListItemBinding bind(View view) {
		return new DetailRowBinding(view);
	}
}
