/*
 * Abstract data-binding holder for a ConstraintLayout container with two text views, all fixed at
 * construction. The 0 passed to the base declares no observed local fields.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

public abstract class TwoTextBinding extends ViewDataBinding {

    public static final int DEFAULT_FLAGS;

    public final ConstraintLayout container;

    public final TextView firstText;

    public final TextView secondText;

    static {
        DEFAULT_FLAGS = 0;
    }

    public TwoTextBinding(View view, ConstraintLayout container,
                          TextView firstText, TextView secondText) {
        super(view, 0);
        this.container = container;
        this.firstText = firstText;
        this.secondText = secondText;
    }

}
