/*
 * Shows a title, subtitle and button whose strings depend on the enabled LiveData of an
 * InquiryViewModel. onFieldChange sets bit 1 when that LiveData changes, and the constructor sets
 * bit 4 to force a full first pass. executeBindings snapshots the flags, re-registers the
 * observer, reads the Boolean and writes the three matching strings through JsonEncoder.setText.
 */
package app.binding;

import adapter.JsonEncoder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.F_2;

import androidx.databinding.ViewDataBinding;
import app.inquiry.ui.InquiryViewModel;

public final class SettingsRowBinding extends ButtonBinding {
	public static final SparseIntArray idToIndex;
	public long dirtyFlags;

	static {
		SparseIntArray sparseintarray = new SparseIntArray();
		idToIndex = sparseintarray;
		sparseintarray.put(2131362805, 4);
	}

	public SettingsRowBinding(View root) {
		this(root, mapBindings(root, 5, idToIndex));
	}

	private SettingsRowBinding(View root, Object[] bindings) {
		super(root, (Button) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);

		this.dirtyFlags = -1L;
		actionButton.setTag(null);
		this.titleView.setTag(null);
		this.subtitleView.setTag(null);
		((ConstraintLayout) bindings[0]).setTag(null);
		setRootTag(root);

		synchronized (this) {
			this.dirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public final boolean onFieldChange(int localFieldId, int fieldId, Object object) {
		// Local field 0 is the enabled LiveData registered in executeBindings. For example, a
		// change arriving with fieldId 0 sets bit 1, so hasPendingBindings turns true and the next
		// pass sees dirty & 0x7 = 1 and rereads the value.
		if (localFieldId == 0) {
			F_2 liveData = (F_2) object;
			if (fieldId == 0x0) {
				synchronized (this) {
					this.dirtyFlags |= 0x1L;
				}
				return true;
			}
		}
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
		long dirty;
		synchronized (this) {
			// Taking and zeroing the flags under the lock means a change that lands during this
			// pass sets fresh bits for another pass instead of being lost.
			dirty = this.dirtyFlags;
			this.dirtyFlags = 0x0L;
		}

		InquiryViewModel vm = this.viewModel;
		boolean enabled = false;
		String titleText = null;
		String subtitleText = null;
		String buttonText = null;

		if ((dirty & 0x7L) != 0) {
			F_2 enabledLiveData = null;

			if (vm != null) {
				enabledLiveData = vm.enabled;
			}
			// Attaches the observer under local field 0 so later changes reach onFieldChange. With
			// a null view model the LiveData is null and no value is read.
			updateRegistration(0x0, enabledLiveData);

			Boolean value = (enabledLiveData != null) ? (Boolean) enabledLiveData.d() : null;
			enabled = BindingUtils.safeUnbox(value);

			if ((dirty & 0x7L) != 0) {
				if (enabled) {
					dirty |= 0x150L;
				} else {
					dirty |= 0xA8L;
				}
			}

			// Each of the three views takes its first resource string when enabled is true and its
			// second otherwise.
			if (enabled) {
				titleText = titleView.getResources().getString(2132017574);
			} else {
				titleText = titleView.getResources().getString(2132017562);
			}

			if (enabled) {
				subtitleText = subtitleView.getResources().getString(2132017575);
			} else {
				subtitleText = subtitleView.getResources().getString(2132017563);
			}

			if (enabled) {
				buttonText = actionButton.getResources().getString(2132017573);
			} else {
				buttonText = actionButton.getResources().getString(2132017538);
			}
		}

		if ((dirty & 0x7L) != 0) {
			JsonEncoder.setText(actionButton, buttonText);
			JsonEncoder.setText(titleView, titleText);
			JsonEncoder.setText(subtitleView, subtitleText);
		}
	}

}
