/*
 * Change listener for two controls of the inquiry form; switchingId picks which one. Id 0 reads
 * whether inquiryReplyNeeded is checked and passes that boolean to the view model's
 * checkBoxChecked. Any other id reads contentInput's text and passes it to memoText. Each event
 * reads the binding's current inquiryViewModel, so a model set after the listener was built is
 * still reached.
 */
package app.binding;

import androidx.lifecycle.C_2;

import databinding.ChangeListener;

import codec.JsonEncoder;

import app.inquiry.ui.InquiryViewModel;

public final class CheckedChangeListener implements ChangeListener {

    /**
     * Chosen once at construction; 0 selects the check-box path, every other value the memo-text
     * path.
     */
    public final int switchingId;
    public final FormBindingImpl binding;


    public CheckedChangeListener(FormBindingImpl binding, int type) {
        this.switchingId = type;
        this.binding = binding;
    }

    @Override
    public final void onChange() {

        switch (this.switchingId) {
            case 0: {
                FormBinding dataBinding = this.binding;
                boolean isChecked = dataBinding.inquiryReplyNeeded.isChecked();
                InquiryViewModel viewModel = dataBinding.inquiryViewModel;
                // The check-box state is read before this test, but nothing is passed on while no
                // view model is bound. A null checkBoxChecked also ends the event silently.
                if (viewModel == null) {
                    return;
                }
                C_2 target = viewModel.checkBoxChecked;
                if (target == null) {
                    return;
                }
                target.j(isChecked);
                return;
            }
            default: {
                FormBinding dataBinding = this.binding;
                // The text goes through JsonEncoder.textOf rather than a direct getText call, and
                // it is read before the null checks below.
                String text = JsonEncoder.textOf(dataBinding.contentInput);
                InquiryViewModel viewModel = dataBinding.inquiryViewModel;
                if (viewModel == null) {
                    return;
                }
                C_2 target = viewModel.memoText;
                if (target == null) {
                    return;
                }

                target.j(text);
            }
        }
    }
}
