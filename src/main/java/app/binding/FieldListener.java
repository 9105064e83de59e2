/*
 * Change listener that copies text from one of two form inputs into the matching view-model field
 * when the input changes. kind is fixed at construction and picks the input. The binding's
 * inquiryViewModel is looked up on every event, so a model bound after the listener was built is
 * still reached.
 */
package app.binding;

import androidx.lifecycle.C_2;

import databinding.ChangeListener;

import codec.JsonEncoder;

import app.inquiry.ui.InquiryViewModel;

/**
 * kind 0 copies categoryInput text into categoryText; any other kind copies titleInput text into
 * detailText.
 */
public final class FieldListener implements ChangeListener {

    /**
     * Any value other than 0 takes the titleInput path, not only 1.
     */
    public final int kind;
    public final FormBindingImpl binding;


    public FieldListener(FormBindingImpl binding, int type) {
        this.kind = type;
        this.binding = binding;
    }

    @Override
    public final void onChange() {
        String text;
        switch (kind) {
            case 0: {
                FormBinding dataBinding = this.binding;
                text = JsonEncoder.textOf(dataBinding.categoryInput);
                InquiryViewModel viewModel = dataBinding.inquiryViewModel;

                // The text has already been read at this point, but it is dropped while no view
                // model is bound. A null target field on the model likewise ends the event without
                // any change.
                if (viewModel == null) {
                    return;
                }
                C_2 target = viewModel.categoryText;
                if (target == null) {
                    return;
                }
                target.j(text);
                return;

            }

            default: {
                FormBinding dataBinding = this.binding;
                text = JsonEncoder.textOf(dataBinding.titleInput);
                InquiryViewModel viewModel = dataBinding.inquiryViewModel;
                if (viewModel == null) {
                    return;
                }
                C_2 target = viewModel.detailText;

                if (target == null) {
                    return;
                }
                target.j(text);
            }
        }


    }
}
