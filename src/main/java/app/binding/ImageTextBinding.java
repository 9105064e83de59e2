/*
 * Abstract data-binding holder for a layout with an image view, a title text and a
 * ConstraintLayout container. All three references are fixed at construction.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding extends ViewDataBinding {
    
    public static final int DEFAULT_FLAGS;
    
    public final ImageView imageView;
    
    public final ConstraintLayout container;
    
    public final TextView titleText;
    
    static {
        DEFAULT_FLAGS = 0;
    }
    
    public ImageTextBinding(View view, ImageView imageView,
                            TextView titleText, ConstraintLayout container) {
        // Passes the root and a count of 0 to the data-binding base, so this layout declares no
        // observed local fields.
        super(view, 0);
        this.imageView = imageView;
        this.container = container;
        this.titleText = titleText;
    }

}
