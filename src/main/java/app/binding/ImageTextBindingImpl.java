/*
 * Concrete ImageTextBinding with an empty binding cycle. No field change is ever reported as
 * handled. dirtyFlags is the only state, and the two flag methods lock the instance to read or
 * clear it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ImageTextBindingImpl extends ImageTextBinding {

    /**
     * Filled once in the static block: two view ids map to slot indices 1 and 2.
     */
    public static final SparseIntArray SPARSE_INT_ARRAY;

    /**
     * Sets the flags to 0 rather than raising them, so hasPendingBindings reports false straight
     * afterwards.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    public long dirtyFlags;

    /**
     * Returns false for every local field, so no observed change asks for a rebind.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Object object) {
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        SPARSE_INT_ARRAY = sparseIntArray;
        sparseIntArray.put(2131362809, 1);
        sparseIntArray.put(2131363462, 2);
    }

    public ImageTextBindingImpl(View view,
                                ImageView imageView,
                                TextView titleText,
                                androidx.constraintlayout.widget.ConstraintLayout container) {
        super(view, imageView, titleText, container);
    }

}
