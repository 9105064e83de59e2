/*
 * Concrete TwoTextBinding with no binding logic of its own. Its only state is dirtyFlags, guarded
 * by the instance lock in invalidateAll and hasPendingBindings. onFieldChange never reports a
 * change.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class TwoTextBindingImpl extends TwoTextBinding {
    /**
     * Built in the static block: three view ids mapped to slots 1, 2 and 3.
     */
    public static final SparseIntArray SPARSE_INT_ARRAY;

    /**
     * Resets the flags to 0 instead of setting them, so afterwards hasPendingBindings returns
     * false.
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

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Object object) {
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        SPARSE_INT_ARRAY = sparseIntArray;
        sparseIntArray.put(2131363462, 1);
        sparseIntArray.put(2131363373, 2);
        sparseIntArray.put(2131362809, 3);
    }

    public TwoTextBindingImpl(View view,
                              androidx.constraintlayout.widget.ConstraintLayout container,
                              TextView firstText,
                              TextView secondText) {
        super(view, container, firstText, secondText);
    }

}
