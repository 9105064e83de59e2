/*
 * Abstract holder for a ConstraintLayout root and three text views. Subclasses supply the views
 * found in the layout, and bind builds the concrete CardBinding for a view.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

public abstract class HeaderBinding extends ViewDataBinding {
	public static final int defaultIndex = 0;

	public final ConstraintLayout rootLayout;
	public final TextView labelView;
	public final TextView titleView;
	public final TextView valueView;

	/**
	 * Parameter order differs from field order, so subclasses must pass titleView first and
	 * rootLayout second.
	 */
	public HeaderBinding(View root, TextView titleView, ConstraintLayout rootLayout, TextView valueView, TextView labelView) {
		super(root, 0);
		this.titleView = titleView;
		this.rootLayout = rootLayout;
		this.valueView = valueView;
		this.labelView = labelView;
	}

	/** The binding of a view inflated from this layout. */
	public static HeaderBinding bind(View view) {
		return new CardBinding(view);
	}
}
