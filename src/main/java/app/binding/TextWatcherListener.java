/*
 * Change listener that mirrors one of two form inputs into the view model, as chosen by kind. The
 * text is read through JsonEncoder.textOf. The binding's inquiryViewModel is fetched on every
 * event, so a model assigned after construction still receives updates.
 */
package app.binding;

import androidx.lifecycle.C_2;

import databinding.ChangeListener;

import codec.JsonEncoder;

import app.inquiry.ui.InquiryViewModel;

/**
 * kind 0 copies confirmInput text into emailText; any other kind copies sectionInput text into
 * sectionText.
 */
public final class TextWatcherListener implements ChangeListener {

    /**
     * Fixed at construction; only 0 takes the confirmInput path, and every other value falls to
     * sectionInput.
     */
    public final int kind;
    public final FormBindingImpl binding;


    public TextWatcherListener(FormBindingImpl binding, int type) {
        this.kind = type;
        this.binding = binding;
    }

    @Override
    public final void onChange() {
        String text;
        switch (kind) {
            case 0: {
                FormBinding dataBinding = this.binding;
                text = JsonEncoder.textOf(dataBinding.confirmInput);
                InquiryViewModel viewModel = dataBinding.inquiryViewModel;
                // A null model or a null target field ends the event after the text has been read,
                // and the value is lost.
                if (viewModel == null) {
                    return;
                }
                C_2 target = viewModel.emailText;
                if (target == null) {
                    return;
                }
                target.j(text);
                return;
            }

            default: {
                FormBinding dataBinding = this.binding;
                text = JsonEncoder.textOf(dataBinding.sectionInput);
                InquiryViewModel viewModel = dataBinding.inquiryViewModel;
                if (viewModel == null) {
                    return;
                }
                C_2 target = viewModel.sectionText;
                if (target == null) {
                    return;
                }
                target.j(text);
            }
        }
    }
}
