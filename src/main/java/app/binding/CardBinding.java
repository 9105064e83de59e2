/*
 * Binds a ConstraintLayout-rooted layout to the four views HeaderBinding holds. idToIndex places
 * views found by id into the slots that mapBindings fills, with the root in slot 0. No variables
 * or observed fields are bound, so executeBindings only clears the dirty flags that the
 * constructor sets.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

public final class CardBinding extends HeaderBinding {
	public static final SparseIntArray idToIndex;
	public long dirtyFlags;

	static {
		SparseIntArray sparseintarray = new SparseIntArray();
		idToIndex = sparseintarray;
		sparseintarray.put(2131362412, 1);
		sparseintarray.put(2131363462, 2);
		sparseintarray.put(2131363267, 3);
		sparseintarray.put(2131362809, 4);
		sparseintarray.put(2131363308, 5);
	}

	public CardBinding(View root) {
		// Six slots: the root at index 0 plus the five ids mapped above.
		this(root, mapBindings(root, 6, idToIndex));
	}

	private CardBinding(View root, Object[] bindings) {
		super(root, (TextView) bindings[1], (ConstraintLayout) bindings[0], (TextView) bindings[3], (TextView) bindings[2]);

		this.dirtyFlags = -1L;
		((ConstraintLayout) bindings[0]).setTag(null);
		setRootTag(root);

		synchronized (this) {
			// Bit 1 keeps hasPendingBindings true until the first executeBindings pass clears it.
			this.dirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public final boolean onFieldChange(int localFieldId, int fieldId, Object object) {
		return false;
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags == 0L) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final void executeBindings() {
		synchronized (this) {
			this.dirtyFlags = 0x0L;
		}
	}

}
