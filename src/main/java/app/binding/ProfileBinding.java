/*
 * Concrete PageHeaderBinding built from a seven-slot array that mapBindings fills: the root goes
 * in slot 0 and the six ids from idToIndex in slots 1 to 6. The private constructor casts these
 * slots and passes them up. It binds no variables, so a rebind only resets dirtyFlags, and
 * onFieldChange reports no change.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

public final class ProfileBinding extends PageHeaderBinding {
	public static final SparseIntArray idToIndex;
	public long dirtyFlags;

	static {
		SparseIntArray sparseintarray = new SparseIntArray();
		idToIndex = sparseintarray;
		sparseintarray.put(2131363138, 1);
		sparseintarray.put(2131362845, 2);
		sparseintarray.put(2131362846, 3);
		sparseintarray.put(2131362847, 4);
		sparseintarray.put(2131362848, 5);
		sparseintarray.put(2131362849, 6);
	}

	public ProfileBinding(View root) {
		this(root, mapBindings(root, 7, idToIndex));
	}

	private ProfileBinding(View root, Object[] bindings) {
		// Slot 1 goes to badgeView, slots 2 to 5 to the title, subtitle, value and label text
		// views in that order, and slot 6 to iconView.
		super(root, (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (ImageView) bindings[6], (TextView) bindings[1], (ConstraintLayout) bindings[0]);

		this.dirtyFlags = -1L;
		this.rootLayout.setTag(null);
		setRootTag(root);

		synchronized (this) {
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
