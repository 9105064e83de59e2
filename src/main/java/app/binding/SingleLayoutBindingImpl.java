/*
 * Concrete SingleLayoutBinding with no binding logic of its own. It keeps only dirtyFlags, read
 * and cleared under the instance lock. It also supplies the static id table that
 * SingleLayoutBinding.bind passes to mapBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class SingleLayoutBindingImpl extends SingleLayoutBinding {
    
    /**
     * Three view ids map to slots 1 to 3, leaving slot 0 for the root container used by bind.
     */
    public static final SparseIntArray SPARSE_INT_ARRAY;
    
    /**
     * Sets dirtyFlags to 0 rather than marking anything, so no binding stays pending afterwards.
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
        sparseIntArray.put(2131362645, 1);
        sparseIntArray.put(2131362643, 2);
        sparseIntArray.put(2131362646, 3);
    }
    
    public SingleLayoutBindingImpl(View view,
                                   ConstraintLayout container) {
        super(view, container);
    }
    
}
