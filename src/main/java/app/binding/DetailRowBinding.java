/*
 * Binds a list row layout to ListItemBinding's eight views. mapBindings fills a nine-slot array
 * from the ids in idToIndex, the private constructor hands those slots to the superclass, and then
 * it requests a first rebind. Nothing is observed, so onFieldChange always returns false and
 * executeBindings just clears the flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

public final class DetailRowBinding extends ListItemBinding {
	public static final SparseIntArray idToIndex;
	public long dirtyFlags;

	static {
		SparseIntArray sparseintarray = new SparseIntArray();
		idToIndex = sparseintarray;
		sparseintarray.put(2131363138, 1);
		sparseintarray.put(2131363267, 2);
		sparseintarray.put(2131361916, 3);
		sparseintarray.put(2131362726, 4);
		sparseintarray.put(2131363240, 5);
		sparseintarray.put(2131363241, 6);
		sparseintarray.put(2131363239, 7);
		sparseintarray.put(2131362809, 8);
	}

	public DetailRowBinding(View root) {
		this(root, mapBindings(root, 9, idToIndex));
	}

	private DetailRowBinding(View root, Object[] bindings) {
		// The superclass takes views in its own parameter order, not slot order: slot 3 becomes
		// titleView, slot 1 valueView, slot 7 subtitleView and slot 0 rootLayout.
		super(root, (TextView) bindings[3], (ImageView) bindings[4], (TextView) bindings[1], (TextView) bindings[7], (LinearLayout) bindings[5], (TextView) bindings[6], (ConstraintLayout) bindings[0], (ImageView) bindings[2]);

		this.dirtyFlags = -1L;
		// Runs before setRootTag, which then attaches this binding to the root view.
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
