/*
 * Abstract data-binding holder whose only view is a ConstraintLayout container. bind builds the
 * concrete SingleLayoutBindingImpl from an inflated view, using the id-to-slot table kept by that
 * class.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

public abstract class SingleLayoutBinding extends ViewDataBinding {

    public static final int DEFAULT_FLAGS;

    public final ConstraintLayout container;

    static {
        DEFAULT_FLAGS = 0;
    }

    public SingleLayoutBinding(View view,
                               ConstraintLayout container) {
        super(view, 0);
        this.container = container;
    }
    

    /** The binding of a view inflated from this layout: its root is the container. */
    public static SingleLayoutBinding bind(View view) {
        // mapBindings fills a four-slot array using the concrete class's id table. Slot 0 is cast
        // to ConstraintLayout, so the view passed in must be that layout's root or the cast fails.
        Object[] bindings = mapBindings(view, 4, SingleLayoutBindingImpl.SPARSE_INT_ARRAY);
        return new SingleLayoutBindingImpl(view, (ConstraintLayout) bindings[0]);
    }
}
