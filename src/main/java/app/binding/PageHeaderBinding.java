/*
 * Abstract holder for a ConstraintLayout root, five text views and an image view. The static bind
 * constructs a ProfileBinding, which locates the views and feeds them to this constructor in its
 * parameter order.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

public abstract class PageHeaderBinding extends ViewDataBinding {
	public static final int defaultIndex = 0;

	public final ConstraintLayout rootLayout;
	public final TextView titleView;
	public final ImageView iconView;
	public final TextView labelView;
	public final TextView badgeView;
	public final TextView subtitleView;
	public final TextView valueView;

	/**
	 * All seven fields are final and assigned only here, so a binding refers to the same views for
	 * its whole lifetime.
	 */
	public PageHeaderBinding(View root, TextView titleView, TextView subtitleView, TextView valueView, TextView labelView, ImageView iconView, TextView badgeView, ConstraintLayout rootLayout) {
		super(root, 0);
		this.titleView = titleView;
		this.subtitleView = subtitleView;
		this.valueView = valueView;
		this.labelView = labelView;
		this.iconView = iconView;
		this.badgeView = badgeView;
		this.rootLayout = rootLayout;
	}

	/** The binding of a view inflated from this layout. */
	public static PageHeaderBinding bind(View view) {
		return new ProfileBinding(view);
	}
}
