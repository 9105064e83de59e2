/*
 * Change listener for two inquiry-form controls, selected by the kind given at construction. Kind
 * 0 copies nameInput's text into the view model's nameText. Every other kind passes the spinner's
 * selected position to spinnerPosition. The binding's current inquiryViewModel is read on each
 * event and may be null.
 */
package app.binding;

import androidx.lifecycle.C_2;

import databinding.ChangeListener;

import codec.JsonEncoder;

import app.inquiry.ui.InquiryViewModel;

public final class TextChangeListener implements ChangeListener {

    /**
     * 0 selects the name path; every other value, not just 1, selects the spinner path.
     */
    public final int kind;
    public final FormBindingImpl binding;


    public TextChangeListener(FormBindingImpl binding, int i) {
        this.kind = i;
        this.binding = binding;
    }

    @Override
    public final void onChange() {
        String text;

        switch (kind) {
            case 0: {

                FormBinding dataBinding = this.binding;
                text = JsonEncoder.textOf(dataBinding.nameInput);
                InquiryViewModel viewModel = dataBinding.inquiryViewModel;

                if (viewModel == null) {
                    return;
                }
                C_2 target = viewModel.nameText;
                if (target == null) {
                    return;
                }
                target.j(text);
                return;
            }
            default: {
                FormBinding dataBinding = this.binding;

                // AdapterView returns INVALID_POSITION, which is -1, when nothing is selected.
                // That -1 is passed on unchanged.
                int selectedItemPosition = dataBinding.spinner.getSelectedItemPosition();

                InquiryViewModel viewModel = dataBinding.inquiryViewModel;
                // The position is read before this check, but nothing leaves the listener until
                // both the model and its spinnerPosition field are non-null.
                if (viewModel == null) {
                    return;
                }
                C_2 target = viewModel.spinnerPosition;
                if (target == null) {
                    return;
                }
                target.j(selectedItemPosition);
            }
        }
    }
}
