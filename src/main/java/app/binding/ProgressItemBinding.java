/*
 * Abstract data-binding holder for a list-style item with an image, a LinearProgressIndicator and
 * a ConstraintLayout container, all fixed at construction. The 0 passed to the base means no
 * observed local fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.databinding.ViewDataBinding;

public abstract class ProgressItemBinding extends ViewDataBinding {

    public static final int DEFAULT_FLAGS;

    public final ImageView imageView;

    public final LinearProgressIndicator progressBar;

    public final ConstraintLayout container;

    static {
        DEFAULT_FLAGS = 0;
    }

    public ProgressItemBinding(View view, ImageView imageView,
                               LinearProgressIndicator progressBar, ConstraintLayout
                                       container) {
        super(view, 0);
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.container = container;
    }

}
