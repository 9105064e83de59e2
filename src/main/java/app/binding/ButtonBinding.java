/*
 * Abstract data-binding holder for a layout with one button and two text views. The three view
 * references are fixed at construction. viewModel is the only field that can be reassigned later;
 * it stays null until something sets it.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.inquiry.ui.InquiryViewModel;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonBinding extends ViewDataBinding {

    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    public ButtonBinding(View view, Button button, TextView titleText,
                         TextView descriptionText) {
        super(view, 1);
        this.button = button;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }
    public final Button button;

    public InquiryViewModel viewModel;
    public final TextView titleText;
    public final TextView descriptionText;

}
