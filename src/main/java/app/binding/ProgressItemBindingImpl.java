/*
 * Concrete ProgressItemBinding whose binding logic does nothing. invalidateAll and
 * hasPendingBindings share dirtyFlags and lock the instance around it. onFieldChange never reports
 * a handled change. The static sparse array gives view ids their slot indices.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ProgressItemBindingImpl extends ProgressItemBinding {

    /**
     * Built once in the static block; four view ids map to slots 1 through 4.
     */
    public static final SparseIntArray SPARSE_INT_ARRAY;

    /**
     * Clearing the flags to 0 means a call to hasPendingBindings right after this returns false.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    /**
     * True only when some bit of dirtyFlags is set; read under the same lock that invalidateAll
     * uses.
     */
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
        sparseIntArray.put(2131361957, 1);
        sparseIntArray.put(2131361955, 2);
        sparseIntArray.put(2131361952, 3);
        sparseIntArray.put(2131361959, 4);
    }

    public ProgressItemBindingImpl(View view,
                                   ImageView imageView,
                                   LinearProgressIndicator progressBar,
                                   androidx.constraintlayout.widget.ConstraintLayout
                                           container) {
        super(view, imageView, progressBar,
                container);
    }

}
